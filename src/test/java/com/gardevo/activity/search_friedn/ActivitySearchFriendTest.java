package com.gardevo.activity.search_friedn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_zcode.ActivityZCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.businesscard.ContactSortKey;
import app.friends.list.FriendListFragment;
import app.spi.menu.MenuItem;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding friends (and my QR code): alice searches people from the contacts "+"
 * menu's search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchFriendTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, DAVE = 10004;
    AppDriver driver;
    ActivityMain main;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        main = driver.loginToMain("alice", "alice123", WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    ActivitySearchFriend openSearch() {
        // as the contacts "+" menu opens it (AddMenuItemClickListener, position 0)
        Intent intent = new Intent(main, ActivitySearchFriend.class);
        intent.putExtra("type", "friend");
        return (ActivitySearchFriend) driver.open(intent);
    }

    /** dave is found by name, a request with a greeting goes out; dave accepts and alice sees him in contacts. */
    @Test
    public void searchSendRequestAcceptedShowsInContacts() throws Exception {
        World.get().userById(DAVE).isValidate = "1";
        ActivitySearchFriend search = openSearch();
        driver.type("edit_text", "Dave");
        assertTrue(search.searchButton.isEnabled());
        driver.click("btn_search");
        assertTrue(driver.waitFor(() -> search.searchResults.size() == 1, WAIT));
        assertEquals(String.valueOf(DAVE), search.searchResults.get(0).userId);

        View row = driver.row(search.resultList, 0);
        driver.tap(row.findViewById(R.id.btn_add));
        driver.idle();
        assertTrue(search.secondLoadHelper.isShowing());
        search.secondEdit.setText("hi, it is alice");
        driver.tap(search.secondLoadHelper.positiveButton);
        assertTrue(driver.waitFor(() -> !World.get().validates.isEmpty(), WAIT));
        World.Validate request = World.get().validates.get(World.get().validates.size() - 1);
        assertEquals(ALICE, request.fromUserId);
        assertEquals(DAVE, request.toUserId);
        assertEquals("hi, it is alice", request.content);

        // dave accepts on his side of the stand-in
        String daveToken = World.get().login("dave", "dave123");
        assertEquals(0, AppDriver.post(daveToken, "S20190611009", "infoId=" + request.id + "&myUserId=" + DAVE + "&oprFlag=1"));
        assertTrue(World.get().areFriends(ALICE, DAVE));

        // back in contacts, a pull to refresh shows him
        search.finish();
        driver.settle();
        FriendListFragment contacts = null;
        for (MenuItem item : main.itemDatas) {
            if (item.fragment instanceof FriendListFragment) contacts = (FriendListFragment) item.fragment;
        }
        final FriendListFragment list2 = contacts;
        list2.loadFriendList();
        assertTrue(driver.waitFor(() -> has(list2, "Dave"), WAIT));
    }

    static boolean has(FriendListFragment f, String name) {
        for (ContactSortKey k : f.friendItems) {
            if (k.sortIndex == 0 && name.equals(k.name)) return true;
        }
        return false;
    }

    /**
     * An empty keyword is refused and nothing is searched: with no keyword the search button is
     * disabled (SearchTextWatcher), so a finger's tap on it does nothing (the prompt toast of
     * SearchClickListener is only reachable by a programmatic click).
     */
    @Test
    public void emptyKeywordIsRefused() {
        ActivitySearchFriend search = openSearch();
        driver.type("edit_text", "Dave");
        assertTrue(search.searchButton.isEnabled());
        driver.type("edit_text", "");
        assertFalse(search.searchButton.isEnabled());
        int toasts = ShadowToast.shownToastCount();
        driver.click("btn_search");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(search.searchResults.isEmpty());
        assertFalse(search.isFinishing());
    }

    /** "my QR code" shows alice's code from the server; a tap on it fetches a fresh one. */
    @Test
    public void myQrCodeShownAndRefreshed() {
        openSearch();
        driver.click("myCode");
        android.app.Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityZCode);
        ActivityZCode code = (ActivityZCode) shown;
        String expected = app.businesscard.ServerUrls.appHost + "/qrcode/user/" + ALICE + ".png";
        assertTrue(driver.waitFor(() -> expected.equals(code.userId), WAIT));
        assertEquals("Alice Moss", ((android.widget.TextView) code.infoBackground.findViewById(R.id.name)).getText().toString());

        code.userId = null;
        driver.click("userZCode");
        assertTrue(driver.waitFor(() -> expected.equals(code.userId), WAIT));
        assertTrue(code.progressDialog == null);
    }
}
