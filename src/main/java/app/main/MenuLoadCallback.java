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
import d.l.d.p;
import d.l.d.y;

import java.util.List;

public class MenuLoadCallback implements ResultCallback {
    public final ActivityMain mainActivity;

    public MenuLoadCallback(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void result(Object data) {
        // 先移除旧的 Fragment
        if (mainActivity.items != null && mainActivity.items.size() != 0) {
            p fm = mainActivity.getSupportFragmentManager();
            y ft = new d.l.d.a(fm);

            for (int i = 0; i < mainActivity.items.size(); ++i) {
                ft.b(mainActivity.items.get(i).fragment);
            }

            ft.a();
        }

        List<MenuItem> menus = (List) data;
        mainActivity.items.clear();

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
                item.fragment = new WebFragment();
            }

            mainActivity.items.add(item);
        }

        mainActivity.adapter.selectedIndex = 0;
        mainActivity.adapter.notifyDataSetChanged();
        p fm = mainActivity.getSupportFragmentManager();
        y ft = new d.l.d.a(fm);

        for (int i = 0; i < mainActivity.items.size(); ++i) {
            if (mainActivity.items.get(i).fragment instanceof WebFragment) {
                Bundle bundle = new Bundle();
                bundle.putString("url", mainActivity.items.get(i).url);
                mainActivity.items.get(i).fragment.setArguments(bundle);
            }
            ft.a(R.id.contentLayout, mainActivity.items.get(i).fragment, null, 1);
        }

        if (mainActivity.items != null && mainActivity.items.size() > 0) {
            ft.c(mainActivity.items.get(0).fragment);
            ft.a();
        }

        mainActivity.adapter.notifyDataSetChanged();
    }
}
