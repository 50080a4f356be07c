/*
 * Confirms the chosen place. It stores the tapped place in the shared SelectionManager and closes
 * the screen with RESULT_OK, or shows a toast when nothing has been chosen yet.
 */
package app.location.adapter;

import android.app.Activity;
import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.activity_map.ActivitySendLocation;

import app.taldetec.SelectionManager;

public class ConfirmLocationListener implements View.OnClickListener {
    private final ActivitySendLocation activity;

    public ConfirmLocationListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // Among these listeners, only LocationItemClickListener sets selectedPoi, so search
        // results alone do not pass this check.
        if (activity.selectedPoi != null) {
            SelectionManager.getInstance().team = activity.selectedPoi;

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            // The return keeps the "please choose" toast from showing after the screen has already
            // finished.
            return;
        }
        activity.showToast(activity.getString(R.string.pleaseChoseLocation));
    }
}
