/*
 * Whenever the add popup closes, by any route, this resets the more icon by calling rotateMoreIcon
 * with false.
 */
package app.friends.list;

import android.widget.PopupWindow;

/**
 * 弹出菜单关闭监听器
 * 菜单关闭时重置更多图标状态
 */
public class MenuDismissListener implements PopupWindow.OnDismissListener {
    public final FriendListFragment fragment;

    public MenuDismissListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        FriendListFragment.rotateMoreIcon(fragment, false);
    }
}
