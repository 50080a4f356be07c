/*
 * Click listener that closes InviteDetailActivity, used for its back button.
 */
package app.chat.callback;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    private final InviteDetailActivity activity;

    public BackClickListener(InviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
