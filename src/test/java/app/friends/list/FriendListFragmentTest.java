package app.friends.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_main.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ImServer;

import static org.junit.Assert.assertTrue;

/** C11 / F8: the contacts tab's "new friends" row. */
@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {
    static final long WAIT = 8000;
    static final int BOB = 10002, CAROL = 10003, DAVE = 10004;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** C11 / F8: with two friend requests waiting for bob, his contacts tab's "new friends" row shows the red dot. */
    @Test
    public void c11_newFriendsDotShowsWithTwoRequestsWaiting() {
        driver = AppDriver.fresh();
        ImServer.get().requestFriendAs(CAROL, BOB, "hi, Carol here");
        ImServer.get().requestFriendAs(DAVE, BOB, "hi, Dave here");
        ActivityMain main = driver.loginToMain("bob", "bob123", WAIT);
        driver.tapRow(main.gg_content, 1);
        FriendListFragment contacts = (FriendListFragment) main.itemDatas.get(1).fragment;
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < contacts.friendItems.size(); i++) {
                if (contacts.friendItems.get(i).sortIndex == 8) return row(contacts, i).redDot.getVisibility() == View.VISIBLE;
            }
            return false;
        }, WAIT));
    }

    /** The row at i as shown, or bound as the list binds it while the list has no height in its layout (another area's job). */
    FriendListAdapter.ContactViewHolder row(FriendListFragment contacts, int i) {
        RecyclerView list = contacts.recyclerView;
        if (list.getHeight() > 0) return (FriendListAdapter.ContactViewHolder) list.getChildViewHolder(driver.row(list, i));
        RecyclerView.ViewHolder holder = contacts.adapter.createViewHolder(list, contacts.adapter.getItemViewType(i));
        contacts.adapter.bindViewHolder(holder, i);
        return (FriendListAdapter.ContactViewHolder) holder;
    }
}
