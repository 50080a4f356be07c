/*
 * Drives the invitation and join-request screen end to end under Robolectric, against the stub IM
 * server and stub world. Each test starts a fresh AppDriver, seeds server state, logs in from the
 * start screen and opens InviteDetailActivity by intent. It then polls the screen's joinRequests
 * until the server's answer has loaded. One test accepts an invitation and checks membership on
 * the stub world; the other refuses one of two join requests and checks which row stays. tearDown
 * closes the driver the test stored, even when the test failed partway.
 */
package app.chat.callback;

import android.content.Intent;
import android.widget.TextView;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stub.ImServer;
import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** alice invites dave into "Mobile release" (20001) through the IM SDK; dave accepts. */
@RunWith(RobolectricTestRunner.class)
public class InviteDetailActivityTest {
    /**
     * Upper bound in milliseconds for each login and waitFor poll; a condition not met by then
     * fails the assertion around it.
     */
    static final long WAIT = 8000;
    static final int ALICE = 10001, CAROL = 10003, DAVE = 10004, GROUP = 20001;
    AppDriver driver;

    @After
    public void tearDown() {
        // Guarded because a test that fails before AppDriver.fresh returns leaves driver null.
        if (driver != null) driver.close();
    }

    @Test
    public void invitationAccepted() {
        driver = AppDriver.fresh();
        // The invitation is made on the stub server before dave logs in, so it is already waiting
        // when the list loads; ImServer.OK is the stub's success answer.
        assertEquals(ImServer.OK, ImServer.get().inviteAs(ALICE, GROUP, Collections.singletonList(DAVE), "join us"));
        driver.loginFromStart("dave", "dave123", WAIT);
        InviteDetailActivity list = (InviteDetailActivity) driver.open(new Intent(driver.current, InviteDetailActivity.class));
        assertTrue(driver.waitFor(() -> list.joinRequests.size() == 1, WAIT));
        // The assertions pin the invitation row's sortIndex to 30 and its level field to the group
        // id 20001.
        assertEquals(30, list.joinRequests.get(0).sortIndex);
        assertEquals(GROUP, list.joinRequests.get(0).level);

        // Tapping btn_sure in row 0 accepts. Success is checked on both sides: first dave's
        // membership in the stub world, then the list emptying.
        driver.tap(driver.row(list.recyclerView, 0).findViewById(com.gardevo.R.id.btn_sure));
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, DAVE) != null, WAIT));
        assertTrue(driver.waitFor(() -> list.joinRequests.isEmpty(), WAIT));
    }

    /** Refusing carol's request removes her row, not dave's whose uid + group id sum is the same. */
    @Test
    public void refusedRequestRemovesItsOwnRow() {
        driver = AppDriver.fresh();
        World.Group design = new World.Group();
        // 20002, so dave's request (10004 + 20001) and carol's (10003 + 20002) both sum to 30005;
        // the test is built around this tie.
        design.id = GROUP + 1;
        design.name = "Design";
        design.owner = ALICE;
        // The test relies on isValidate "1" on both groups so that both applications wait as
        // requests in alice's list instead of adding members.
        design.isValidate = "1";
        World.get().groups.put(design.id, design);
        // alice owns Design with role "1", as in 20001, so carol's request also reaches her list.
        World.get().addMember(design.id, ALICE).role = "1";
        World.get().groupById(GROUP).isValidate = "1";
        ImServer.get().applyJoinAs(DAVE, GROUP, "I am Dave");
        ImServer.get().applyJoinAs(CAROL, design.id, "I am Carol");
        driver.loginFromStart("alice", "alice123", WAIT);
        InviteDetailActivity list = (InviteDetailActivity) driver.open(new Intent(driver.current, InviteDetailActivity.class));
        assertTrue(driver.waitFor(() -> list.joinRequests.size() == 2, WAIT));
        // Carol's request is the second row, and its count field holds her uid.
        assertEquals(CAROL, list.joinRequests.get(1).count);

        // btn_cancel refuses row 1. The remaining row 0 must still show dave's text, so the
        // removal followed the tapped row and not the matching sum.
        driver.tap(driver.row(list.recyclerView, 1).findViewById(com.gardevo.R.id.btn_cancel));
        assertTrue(driver.waitFor(() -> list.joinRequests.size() == 1, WAIT));
        String shown = ((TextView) driver.row(list.recyclerView, 0).findViewById(com.gardevo.R.id.info)).getText().toString();
        assertTrue(shown, shown.contains("I am Dave"));
    }
}
