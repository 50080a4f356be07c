/*
 * Rebuilds the main screen's tabs from a loaded menu list. Fragments from the previous list are
 * removed first. Each MenuItem then gets a fragment chosen by its menuCode and is added to
 * itemDatas. All fragments are added to contentLayout in one transaction, and the selection in the
 * adapter and in the activity is reset to 0.
 */
package app.main;

import android.os.Bundle;

import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;

import app.chat.recent.RecentMsgFragment;
import app.friends.list.FriendListFragment;
import app.home.banner.MyWorkFragment;
import app.home.web.WebFragment;
import app.mine.org.MineFragment;
import app.spi.menu.MenuItem;
import app.util.callback.ResultCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class MenuLoadCallback implements ResultCallback {
    public final ActivityMain mainActivity;

    public MenuLoadCallback(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void result(Object data) {
        // 先移除旧的 Fragment
        if (mainActivity.itemDatas != null && mainActivity.itemDatas.size() != 0) {
            FragmentManager fm = mainActivity.getSupportFragmentManager();
            // Old fragments are removed in their own transaction so that a reload does not leave
            // previous tabs inside contentLayout.
            FragmentTransaction ft = fm.beginTransaction();

            for (int i = 0; i < mainActivity.itemDatas.size(); ++i) {
                ft.remove(mainActivity.itemDatas.get(i).fragment);
            }

            ft.commit();
        }

        // data is the menu list delivered by MenuRepository, cast without checks; each fragment is
        // stored on its MenuItem.
        List<MenuItem> menus = (List) data;
        mainActivity.itemDatas.clear();

        for (int i = 0; i < menus.size(); ++i) {
            MenuItem item = menus.get(i);

            if (item.menuCode.equals("firstPage")) {
                item.fragment = new WebFragment();
            } else if (item.menuCode.equals("addressBook")) {
                item.fragment = new FriendListFragment();
            } else if (item.menuCode.equals("workSation")) {
                item.fragment = new MyWorkFragment();
            } else if (item.menuCode.equals("mine")) {
                item.fragment = new MineFragment();
            } else if (item.menuCode.equals("message")) {
                item.fragment = new RecentMsgFragment();
            } else {
                // Any unknown menuCode also gets a WebFragment, which receives the item's url
                // below.
                item.fragment = new WebFragment();
            }

            mainActivity.itemDatas.add(item);
        }

        mainActivity.mainGirdViewAdapter.selectedIndex = 0;
        mainActivity.selectedIndex = 0;
        mainActivity.mainGirdViewAdapter.notifyDataSetChanged();
        FragmentManager fm = mainActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (int i = 0; i < mainActivity.itemDatas.size(); ++i) {
            if (mainActivity.itemDatas.get(i).fragment instanceof WebFragment) {
                // Each WebFragment gets its item's url under the "url" key, set before the
                // fragment is added.
                Bundle bundle = new Bundle();
                bundle.putString("url", mainActivity.itemDatas.get(i).url);
                mainActivity.itemDatas.get(i).fragment.setArguments(bundle);
            }
            ft.add(R.id.contentLayout, mainActivity.itemDatas.get(i).fragment);
            // Only the first tab is shown; MenuItemClickListener switches between them.
            if (i != 0) {
                ft.hide(mainActivity.itemDatas.get(i).fragment);
            }
        }

        // With an empty menu nothing is shown and the transaction is never committed, so the
        // content area stays empty.
        if (mainActivity.itemDatas != null && mainActivity.itemDatas.size() > 0) {
            ft.show(mainActivity.itemDatas.get(0).fragment);
            ft.commit();
        }

        mainActivity.mainGirdViewAdapter.notifyDataSetChanged();
    }
}
