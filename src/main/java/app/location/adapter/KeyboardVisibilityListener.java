/*
 * Keeps the screen content above the soft keyboard by setting the bottom padding of the content
 * view to the reported keyboard height. The padding goes back to zero when the keyboard hides.
 */
package app.location.adapter;

import android.view.View;

import com.gardevo.activity.activity_map.ActivitySendLocation;

import app.util.KeyboardHeightWatcher;
import app.model.CounterModel;
import org.greenrobot.eventbus.EventBus;

public class KeyboardVisibilityListener implements KeyboardHeightWatcher.KeyboardListener {
    private final ActivitySendLocation activity;

    public KeyboardVisibilityListener(ActivitySendLocation activity){
        this.activity=activity;
    }
    @Override
    public void keyBoardHide(int height) {
        // setPadding(0, 0, 0, 0) also zeroes the left, top and right padding.
        View v = activity.findViewById(android.R.id.content);
        if (v.getPaddingBottom() != 0) {
            v.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void keyBoardShow(int height) {
        // Posts a CounterModel event on the default EventBus each time the keyboard is shown,
        // before the layout changes.
        EventBus.getDefault().post(new CounterModel());

        View v = activity.findViewById(android.R.id.content);
        // The padding is set only when it changes, which avoids a layout pass for a repeated
        // height.
        if (v.getPaddingBottom() != height) {
            v.setPadding(0, 0, 0, height);
        }
    }
}
