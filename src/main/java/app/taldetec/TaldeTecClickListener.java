/*
 * Click handler that, on each click, only calls inviteSelected on the team activity.
 */
package app.taldetec;

import android.view.View;

import com.gardevo.activity.add_chose.ActivityTaldeTec;

/**
 * 添加完成
 */
public class TaldeTecClickListener implements View.OnClickListener {
    private final ActivityTaldeTec taldeTecActivity;

    public TaldeTecClickListener(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    @Override
    public void onClick(View v) {
        taldeTecActivity.inviteSelected();
    }
}
