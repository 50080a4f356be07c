/*
 * Click handler that clears countdownHandler's pending message 0, then posts a BoolHolder(true)
 * event on the default EventBus.
 */
package app.main;

import android.view.View;

import com.gardevo.activity.activity_main.ActivityMain;

import app.model.BoolHolder;
import org.greenrobot.eventbus.EventBus;

public class RefreshClickListener implements View.OnClickListener {
    public final ActivityMain mainActivity;

    public RefreshClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.countdownHandler.removeMessages(0);
        EventBus.getDefault().post((new BoolHolder(true)));
    }
}
