/*
 * Robolectric test of joining a group from the search screen. dave logs in, opens the friend
 * search, switches it to groups, searches "Mobile" and gets one group. Tapping the result's add
 * button shows the apply dialog; confirming it with a note must show the applysend toast and leave
 * dave a member of group 20001.
 */
package com.gardevo.activity.search_friedn;

import android.content.Intent;
import android.view.View;

import com.gardevo.AppDriver;
import com.gardevo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.World;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** dave, in no group, searches "Mobile" among the groups and asks to join "Mobile release" (20001). */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchApplyTest {
    static final long WAIT = 8000;
    /**
     * DAVE is the user who applies, and GROUP is the id whose membership is checked at the end.
     */
    static final int DAVE = 10004, GROUP = 20001;
    AppDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void searchAGroupAndApplyToJoin() {
        // The driver is created inside the test, not in a @Before method; if creation failed,
        // tearDown would meet a null driver.
        driver = AppDriver.fresh();
        driver.loginFromStart("dave", "dave123", WAIT);
        Intent intent = new Intent(driver.current, ActivitySearchFriend.class);
        intent.putExtra("type", "friend");
        ActivitySearchFriend search = (ActivitySearchFriend) driver.open(intent);
        // searchGroup selects group search; the keyword field and search button used next are the
        // same ones used for people.
        driver.click("searchGroup");
        driver.type("edit_text", "Mobile");
        driver.click("btn_search");
        assertTrue(driver.waitFor(() -> search.searchResults.size() == 1, WAIT));
        View row = driver.row(search.resultList, 0);
        driver.tap(row.findViewById(R.id.btn_add));
        driver.idle();
        // The group apply uses loadHelper rather than the secondLoadHelper of a friend request,
        // though both take their note from secondEdit.
        assertTrue(search.loadHelper.isShowing());
        search.secondEdit.setText("dave from the front desk");
        driver.tap(search.loadHelper.positiveButton);
        // the group asks no verification, so dave is in at once (a verifying one: ActivityTeamApplyTest)
        String sent = search.getString(R.string.applysend);
        // The toast is compared with the applysend resource string rather than a literal.
        assertTrue(driver.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertNotNull(World.get().memberOf(GROUP, DAVE));
    }
}
