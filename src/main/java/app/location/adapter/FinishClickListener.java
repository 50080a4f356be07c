/*
 * Closes the send-location screen without setting a result here.
 */
package app.location.adapter;

import android.view.View;

import com.gardevo.activity.activity_map.ActivitySendLocation;

public class FinishClickListener implements View.OnClickListener {
    private final ActivitySendLocation activity;

    public FinishClickListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // Nothing is written to SelectionManager, so any place tapped so far is dropped.
        activity.finish();
    }
}
