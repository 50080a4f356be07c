/*
 * Empties the search box on the send-location screen when its clear control is tapped.
 */
package app.location.adapter;

import android.view.View;

import com.gardevo.activity.activity_map.ActivitySendLocation;

public class ClearSearchListener implements View.OnClickListener {
    private final ActivitySendLocation activity;

    public ClearSearchListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        // Only the text is cleared; poiList and selectedPoi keep their values.
        activity.searchEditText.setText("");
    }
}
