/*
 * Handles the buttons of the batch-delete dialog by comparing the tapped label with the "sure"
 * string. It removes the selected items only on a match, and it dismisses the cached dialog on any
 * button.
 */
package app.collect.adapter;

import com.gardevo.R;
import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.application.PJIMApplication;

import app.ui.dialog.ClickCallback;

public class DeleteConfirmListener implements ClickCallback {
    public final ActivityMyCollect activity;

    public DeleteConfirmListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void click(String action) {

        // The comparison uses label text, so it must use the same string resource that was used
        // when the dialog was built.
        if (action.equals(PJIMApplication.getAppString(R.string.sure))) {
            ActivityMyCollect.removeSelected(activity);
        }

        activity.shareDialog.dismiss();

    }
}
