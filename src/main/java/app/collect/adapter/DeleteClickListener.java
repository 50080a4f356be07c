/*
 * Opens the confirmation dialog for deleting the items picked in multi-select mode. The dialog is
 * built once, cached in activity.shareDialog and reused on later clicks. Its confirm button goes
 * to DeleteConfirmListener.
 */
package app.collect.adapter;

import android.view.View;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.application.PJIMApplication;

import app.ui.dialog.ThreeButtonDialog;
import app.util.DensityUtil;

public class DeleteClickListener implements View.OnClickListener {
    public final ActivityMyCollect activity;

    public DeleteClickListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Only the first click builds the dialog, using 16dp side padding and 30dp top and bottom
        // padding.
        if (activity.shareDialog == null) {
            TextView msgContentView = new TextView(activity);
            msgContentView.setText(PJIMApplication.getAppString(R.string.deleteMsg));
            msgContentView.setPadding(DensityUtil.dpToPx(activity, 16.0F), DensityUtil.dpToPx(activity, 30.0F),
                    DensityUtil.dpToPx(activity, 16.0F), DensityUtil.dpToPx(activity, 30.0F));
            activity.shareDialog =
                    new ThreeButtonDialog(activity, msgContentView, PJIMApplication.getAppString(R.string.sure),
                            PJIMApplication.getAppString(R.string.cancel), new DeleteConfirmListener(activity));
        }

        // Later clicks show the same cached dialog instance again.
        activity.shareDialog.show();
    }
}
