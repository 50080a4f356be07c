/*
 * Click handler that does nothing. Its constructor ignores the fragment it is given.
 */
package app.friends.list;

import android.view.View;

/**
 * 空点击监听器
 */
public class NoopClickListener implements View.OnClickListener {

    public NoopClickListener(FriendListFragment fragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
