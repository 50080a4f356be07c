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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contacts tab's "new friends" row. */
@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {
    static final long WAIT = 8000;
    static final int BOB = 10002, CAROL = 10003, DAVE = 10004;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** With two friend requests waiting for bob, his contacts tab's "new friends" row shows the red dot. */
    @Test
    public void newFriendsDotShowsWithTwoRequestsWaiting() {
        driver = AppDriver.fresh();
        ImServer.get().requestFriendAs(CAROL, BOB, "hi, Carol here");
        ImServer.get().requestFriendAs(DAVE, BOB, "hi, Dave here");
        ActivityMain main = driver.loginToMain("bob", "bob123", WAIT);
        // past the start picture by its skip word, then the Contacts tab
        driver.tap(main.jumpText);
        driver.tapRow(main.gg_content, 1);
        FriendListFragment contacts = (FriendListFragment) main.itemDatas.get(1).fragment;
        int[] at = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < contacts.friendItems.size(); i++) {
                if (contacts.friendItems.get(i).sortIndex == 8) at[0] = i;
            }
            return at[0] >= 0;
        }, WAIT));
        assertEquals(View.VISIBLE, row(contacts, at[0]).redDot.getVisibility());
    }

    /** The row at i as shown, the list scrolled so that it shows. */
    FriendListAdapter.ContactViewHolder row(FriendListFragment contacts, int i) {
        RecyclerView list = contacts.recyclerView;
        return (FriendListAdapter.ContactViewHolder) list.getChildViewHolder(driver.row(list, i));
    }
}
