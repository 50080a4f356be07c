package com.gardevo.activity;

import com.gardevo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.World;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** alice, the owner of "Mobile release" (20001), reads the group notice and publishes a new one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGroupNoticeTest {
    static final long WAIT = 8000;
    static final int GROUP = 20001;
    AppDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    /** alice opens the notice of GROUP as its owner and waits for the loaded text. */
    ActivityGroupNotice openNotice() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        ActivityGroupNotice.start(driver.current, GROUP, true);
        ActivityGroupNotice notice = (ActivityGroupNotice) driver.follow(WAIT, null);
        assertTrue(driver.waitFor(() -> "Release on Friday".equals(notice.noticeInput.getText().toString()), WAIT));
        return notice;
    }

    @Test
    public void readAndPublishNotice() {
        ActivityGroupNotice notice = openNotice();

        driver.tap(notice.rightText);
        assertTrue(notice.noticeInput.isEnabled());
        notice.noticeInput.setText("Release moved to Monday");
        driver.tap(notice.rightText);
        assertTrue(driver.waitFor(() -> "Release moved to Monday".equals(World.get().groupById(GROUP).notice), WAIT));
        assertTrue(driver.waitFor(() -> "Release moved to Monday".equals(notice.content), WAIT));
        assertEquals(notice.getString(com.gardevo.R.string.edit), notice.rightText.getText().toString());
    }

    /** Release without changing the text publishes nothing; the notice stays on the server and on screen. */
    @Test
    public void unchangedNoticeIsNotPublished() {
        ActivityGroupNotice notice = openNotice();

        driver.tap(notice.rightText);
        driver.tap(notice.rightText);
        assertFalse(driver.waitFor(() -> !"Release on Friday".equals(World.get().groupById(GROUP).notice), 1500));
        assertEquals("Release on Friday", notice.noticeInput.getText().toString());
        assertEquals(notice.getString(com.gardevo.R.string.edit), notice.rightText.getText().toString());
    }
}
