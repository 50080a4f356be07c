/*
 * Item-action listener for the team activity. It ignores the reported position and action type and
 * asks the activity to update its invite count.
 */
package app.taldetec;

import com.gardevo.activity.add_chose.ActivityTaldeTec;

import app.listener.ItemActionListener;

public class TaldeTecRefreshListener implements ItemActionListener {
    private final ActivityTaldeTec taldeTecActivity;

    public TaldeTecRefreshListener(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    @Override
    public void onItemAction(int pos, int type) {
        taldeTecActivity.updateInviteCount();
    }
}
