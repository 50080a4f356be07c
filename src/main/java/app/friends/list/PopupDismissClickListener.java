/*
 * Any click on the view this listener is attached to closes the fragment's popup window, which
 * must already exist.
 */
package app.friends.list;

import android.view.View;

/**
 * 点击时关闭弹出菜单
 */
public class PopupDismissClickListener implements View.OnClickListener {
    public final FriendListFragment fragment;

    public PopupDismissClickListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popupWindow.dismiss();
    }
}
