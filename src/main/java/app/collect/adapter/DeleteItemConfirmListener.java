/*
 * Handles confirmation of a single-item delete. An item whose id equals
 * ActivityMyCollect.locationKey is removed locally and the "collectinfo" preference is emptied.
 * Any other id is sent in a CollectRequest, and the row is removed only when
 * DeleteCallbackListener receives a success reply.
 */
package app.collect.adapter;

import app.collect.CollectRequest;
import app.collect.CollectResult;
import app.ui.dialog.ClickCallback;
import app.util.PrefsUtils;

import com.gardevo.R;
import com.gardevo.activity.activity_collect.ActivityMyCollect;

public class DeleteItemConfirmListener implements ClickCallback {
    public final ActivityMyCollect activity;

    public DeleteItemConfirmListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void click(String action) {

        // The dialog closes for either button before the label is checked.
        activity.moreDialog.dismiss();
        if (action.equals(activity.getString(R.string.sure))) {

            // This entry exists only locally, so no request is sent for it.
            if (activity.collects.get(activity.selectedIndex).id.equals(ActivityMyCollect.locationKey)) {
                activity.collects.remove(activity.selectedIndex);
                activity.adapter.notifyDataSetChanged();
                PrefsUtils.saveString("collectinfo", "");
                return;
            }

            String id = activity.collects.get(activity.selectedIndex).id;

            CollectRequest request = new CollectRequest();
            request.collectId = id;

            // The list is not changed here. Removal waits for the server reply.
            request.send(new CollectResult(), new DeleteCallbackListener(activity));

        }

    }
}
