/*
 * Handles the server reply to a single-item delete. On code 0 it removes the row at
 * activity.selectedIndex and refreshes the list. On any other code it shows the server's message.
 */
package app.collect.adapter;

import com.gardevo.activity.activity_collect.ActivityMyCollect;

import api.base.BaseResponse;
import api.base.HttpTask;

public class DeleteCallbackListener implements HttpTask.ResponseCallback {
    public final ActivityMyCollect activity;

    public DeleteCallbackListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {

        if (response.code == 0) {
            // Removal is by position, so the position saved when the delete was confirmed must
            // still point at the same item.
            activity.collects.remove(activity.selectedIndex);
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.showToast(response.message);
        }

    }
}
