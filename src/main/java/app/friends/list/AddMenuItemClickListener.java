/*
 * Handles taps on the friend list's add popup. It first closes the popup, then routes the tap by
 * position: position 0 opens friend search, the last position opens the scanner, and any position
 * in between creates a group using that item's key. Both search and scan receive the extra "type"
 * = "friend".
 */
package app.friends.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardevo.activity.create_group.ActivityCreateGroup;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.activity.z_xing.android.CaptureActivity;

/**
 * 添加菜单项点击监听器
 * 处理搜索好友、扫一扫、创建群组等点击事件
 */
public class AddMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final FriendListFragment fragment;

    public AddMenuItemClickListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.popupWindow.dismiss();

        if (position == 0) {
            // 搜索好友
            Intent intent = new Intent(fragment.getContext(), ActivitySearchFriend.class);
            intent.putExtra("type", "friend");
            fragment.getContext().startActivity(intent);
            return;
        }
        // Position 0 is checked first, so with a single-item popup a tap on it opens search, not
        // the scanner.
        if (position == fragment.popupItems.size() - 1) {
            // 扫一扫
            Intent intent = new Intent(fragment.getContext(), CaptureActivity.class);
            intent.putExtra("type", "friend");
            fragment.getContext().startActivity(intent);
        } else {
            // 创建群组
            ActivityCreateGroup.start(fragment.getContext(), fragment.popupItems.get(position).key);
        }
    }
}
