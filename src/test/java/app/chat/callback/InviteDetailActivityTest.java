package app.chat.callback;

import android.content.Intent;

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

/** E21: alice invites dave into "Mobile release" (20001) through the IM SDK; dave accepts. */
@RunWith(RobolectricTestRunner.class)
public class InviteDetailActivityTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, DAVE = 10004, GROUP = 20001;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    @Test
    public void e21_invitationAccepted() {
        driver = AppDriver.fresh();
        assertEquals(ImServer.OK, ImServer.get().inviteAs(ALICE, GROUP, Collections.singletonList(DAVE), "join us"));
        driver.loginFromStart("dave", "dave123", WAIT);
        InviteDetailActivity list = (InviteDetailActivity) driver.open(new Intent(driver.current, InviteDetailActivity.class));
        assertTrue(driver.waitFor(() -> list.joinRequests.size() == 1, WAIT));
        assertEquals(30, list.joinRequests.get(0).sortIndex);
        assertEquals(GROUP, list.joinRequests.get(0).level);

        driver.tap(driver.row(list.recyclerView, 0).findViewById(com.gardevo.R.id.btn_sure));
        assertTrue(driver.waitFor(() -> World.get().memberOf(GROUP, DAVE) != null, WAIT));
        assertTrue(driver.waitFor(() -> list.joinRequests.isEmpty(), WAIT));
    }
}
