/*
 * Closes the activity's popup window when the bound view is tapped.
 */
package app.location.adapter;

import android.view.View;

import com.gardevo.activity.activity_map.ActivityGaoDePosition;

public class MapDismissListener implements View.OnClickListener{
    private final ActivityGaoDePosition activity;

    public MapDismissListener(ActivityGaoDePosition activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // popupWindow is read from the activity at tap time, so the popup must already exist by
        // then.
        activity.popupWindow.dismiss();
    }
}
