/*
 * A View click listener that holds the main activity; its onClick leaves the click without any
 * action.
 */
package app.main;

import android.view.View;

import com.gardevo.activity.activity_main.ActivityMain;

public class MainClickListener implements View.OnClickListener {
    public final ActivityMain mainActivity;

    public MainClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
