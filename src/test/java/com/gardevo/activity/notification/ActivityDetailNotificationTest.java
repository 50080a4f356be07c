/*
 * Robolectric test of the system-notification session. After alice logs in, the IM server sends
 * thirty notices under role 101, and the test follows their row from the recent tab into the
 * detail activity. It checks paging (25 on open, the other 5 once scrolled to the end),
 * newest-first order with distinct message ids, that opening clears the badge on the server and in
 * the recent row, and that a tap opens the notice's linkUrl.
 */
package com.gardevo.activity.notification;

import android.app.Activity;
import android.content.Intent;

import com.gardevo.AppDriver;
import com.gardevo.activity.activity_main.ActivityMain;
import com.gardevo.activity.activity_web.ActivityWebTitle;
import com.taldalia.sdk.session.RecentSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.businesscard.ChatMessage;
import app.businesscard.ServerUrls;
import app.chat.recent.RecentMsgFragment;
import stub.ImServer;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The system notification session, opened from its row in the recent tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailNotificationTest {
    static final long WAIT = 8000;
    /**
     * ALICE is the logged-in user id, NOTICES the sender passed to noticeAs, and ROLE the value
     * that marks the notice session in both the client rows and the server sessions.
     */
    static final int ALICE = 10001, NOTICES = 1, ROLE = 101;
    AppDriver driver;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        Activity shown = driver.loginFromStart("alice", "alice123", WAIT);
        assertTrue(String.valueOf(shown), shown instanceof ActivityMain);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Finds the notice session among the recent tab's rows by its role. It returns null until the
     * first notice has arrived, which is why callers check for null before reading badgeCount.
     */
    static ChatMessage noticeRow(RecentMsgFragment recent) {
        for (ChatMessage m : recent.sessions) {
            if (m.role == ROLE) return m;
        }
        return null;
    }

    /**
     * Reads the server's badge for alice's notice session. It returns -1 when there is no such
     * session, so a missing session is never mistaken for a cleared badge of 0.
     */
    static int serverBadge() {
        for (RecentSession s : ImServer.get().recentSessions(ALICE)) {
            if (s.role == ROLE) return s.badge_count;
        }
        return -1;
    }

    /** History newest first, the rest loaded at the end of the list, badge cleared, a tap opens the link. */
    @Test
    public void historyLoadMoreAndBadgeCleared() {
        ActivityMain main = (ActivityMain) driver.current;
        assertTrue(driver.waitFor(() -> main.itemDatas.size() > 0, WAIT));
        RecentMsgFragment recent = (RecentMsgFragment) main.itemDatas.get(0).fragment;
        // Sends notices numbered 0 to 29, each linking to /h/notice/ plus its number. Notice 29 is
        // sent last and so is the newest.
        for (int i = 0; i < 30; i++) {
            ImServer.get().noticeAs(NOTICES, ROLE, ALICE, 1, "{\"title\":\"Notice " + i + "\",\"content\":\"<b>body " + i
                    + "</b>\",\"dateTime\":\"2026-12-17\",\"linkUrl\":\"" + ServerUrls.appHost + "/h/notice/" + i + "\"}");
        }
        // The row must exist and count all thirty before it is opened; otherwise the later check
        // that the badge falls to 0 would not show that opening cleared it.
        assertTrue(driver.waitFor(() -> noticeRow(recent) != null && noticeRow(recent).badgeCount == 30, WAIT));

        recent.openSession(noticeRow(recent));
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityDetailNotification);
        ActivityDetailNotification detail = (ActivityDetailNotification) shown;
        // The first page holds 25 of the 30, and by the time it is shown the server badge must
        // already be 0.
        assertTrue(driver.waitFor(() -> detail.messages.size() == 25, WAIT));
        assertEquals(0, serverBadge());

        // scrolled to the end, the older five follow
        detail.recyclerView.measure(0, 0);
        // The list is laid out before scrolling. The layout after scrollToPosition(24) binds the
        // last loaded row, the end of the list where the older five are expected to load.
        detail.recyclerView.layout(0, 0, 1080, 1920);
        detail.recyclerView.scrollToPosition(24);
        detail.recyclerView.layout(0, 0, 1080, 1920);
        assertTrue(driver.waitFor(() -> detail.messages.size() == 30, WAIT));
        // This scrolls to the true end and waits 300 ms with nothing to wait for. With all 30
        // loaded, the size must stay 30 rather than grow by a repeated page.
        detail.recyclerView.scrollToPosition(29);
        detail.recyclerView.layout(0, 0, 1080, 1920);
        driver.waitFor(() -> false, 300);
        assertEquals(30, detail.messages.size());
        Set<String> ids = new HashSet<>();
        // Index i must hold notice 29 - i, so index 0 is Notice 29 and index 29 is Notice 0. The
        // closing quote in the match keeps "Notice 2" from matching "Notice 29", and 30 distinct
        // ids show no message was loaded twice.
        for (int i = 0; i < 30; i++) {
            assertTrue(detail.messages.get(i).msg.content.contains("Notice " + (29 - i) + "\""));
            ids.add(detail.messages.get(i).msg.msgId);
        }
        assertEquals(30, ids.size());

        // Row 0 is the newest notice, so its link must end in /h/notice/29.
        driver.tap(driver.row(detail.recyclerView, 0).findViewById(com.gardevo.R.id.item_layout));
        Intent web = driver.nextStarted(WAIT);
        assertEquals(ActivityWebTitle.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerUrls.appHost + "/h/notice/29", web.getStringExtra("url"));

        // back in the recent tab the row has no badge
        detail.finish();
        // settle runs the pending work after finish, so the recent tab can show the cleared badge
        // before it is awaited.
        driver.settle();
        assertTrue(driver.waitFor(() -> noticeRow(recent) != null && noticeRow(recent).badgeCount == 0, WAIT));
    }
}
