/*
 * Item click handler that acts only on position 0. There it starts CaptureActivity for a result
 * with the "black" argument; taps at other positions are ignored.
 */
package app.friend.search;

import android.view.View;
import android.widget.AdapterView;

import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;

public class ScanItemClick implements AdapterView.OnItemClickListener {
    public final ActivitySearchFriend activity;

    public ScanItemClick(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {

            // 1002 is the request code of the scan result
            CaptureActivity.startForResult(activity, "black", 1002);

        }
    }
}
