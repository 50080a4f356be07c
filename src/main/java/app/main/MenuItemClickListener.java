/*
 * Handles taps on the bottom menu grid. Tapping a new tab records the index in the adapter and in
 * the activity, then shows that tab's fragment and hides the rest. Tapping the already selected
 * first tab counts repeated taps in exitGuard, using countdownHandler message 0 as a delay, and
 * posts an ItemModel event on the second count.
 */
package app.main;

import android.view.View;
import android.widget.AdapterView;

import com.gardevo.activity.activity_main.ActivityMain;

import app.model.ItemModel;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import org.greenrobot.eventbus.EventBus;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityMain mainActivity;

    public MenuItemClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mainActivity.mainGirdViewAdapter.selectedIndex == position) {
            if (position == 0) {
                // 再次点击首页：累计两次时发送事件
                mainActivity.countdownHandler.removeMessages(0);
                // Example: exitGuard goes from 0 to 1 and a message is scheduled for 1500 ms; a
                // second tap makes it 2, resets it to 0 and posts the event.
                if (++mainActivity.exitGuard >= 2) {
                    mainActivity.exitGuard = 0;
                    EventBus.getDefault().post(new ItemModel());
                } else {
                    mainActivity.countdownHandler.sendEmptyMessageDelayed(0, 1500L);
                }
            }

            return;
        } else {
            mainActivity.mainGirdViewAdapter.selectedIndex = position;
            mainActivity.mainGirdViewAdapter.notifyDataSetChanged();
            mainActivity.selectedIndex = position;
            // A position with no matching itemDatas entry keeps the new highlight but changes no
            // fragment.
            if (position >= mainActivity.itemDatas.size()) {
                return;
            } else {
                try {
                    FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();

                    for (int i = 0; i < mainActivity.itemDatas.size(); ++i) {
                        if (i == position) {
                            transaction.show(mainActivity.itemDatas.get(i).fragment);
                        } else {
                            transaction.hide(mainActivity.itemDatas.get(i).fragment);
                        }
                    }
                    transaction.commit();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
}
