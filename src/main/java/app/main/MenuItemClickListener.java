package app.main;

import android.view.View;
import android.widget.AdapterView;

import com.gardevo.activity.activity_main.ActivityMain;

import app.model.ItemModel;
import d.l.d.p;
import d.l.d.y;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityMain mainActivity;

    public MenuItemClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mainActivity.adapter.selectedIndex == position) {
            if (position == 0) {
                // 再次点击首页：累计两次时发送事件
                mainActivity.countdownHandler.removeMessages(0);
                if (++mainActivity.exitGuard >= 2) {
                    mainActivity.exitGuard = 0;
                    k.c.a.c_2.a().a(new ItemModel());
                } else {
                    mainActivity.countdownHandler.sendEmptyMessageDelayed(0, 1500L);
                }
            }

            return;
        } else {
            mainActivity.adapter.selectedIndex = position;
            mainActivity.adapter.notifyDataSetChanged();
            mainActivity.selectedIndex = position;
            if (position >= mainActivity.items.size()) {
                return;
            } else {
                try {
                    p supportFragmentManager = mainActivity.getSupportFragmentManager();
                    y transaction = new d.l.d.a(supportFragmentManager);

                    for (int i = 0; i < mainActivity.items.size(); ++i) {
                        if (i == position) {
                            transaction.c(mainActivity.items.get(i).fragment);
                        } else {
                            transaction.a(mainActivity.items.get(i).fragment);
                        }
                    }
                    transaction.a();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
}
