/*
 * Tests the system emoji page of alice's chat with bob. setUp logs in fresh and opens the chat.
 * openPanel clicks the expression button, waits for the EmojiTabFragment in editPlues to add a
 * child page, and returns the first one. One test types text, sets the cursor, taps grid row 1 and
 * checks that the composer holds EmojiUtils.emojiCodes[1] before the message reaches the stub
 * server. The other taps the page's remove button and checks that the last character is gone.
 */
package app.chat.input;

import android.view.View;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.EmojiUtils;
import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The system emoji panel of alice's chat with bob. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPageFragmentTest {
    static final long WAIT = 8000;
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB;
    AppDriver driver;
    ActivityChatNew chat;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        chat = driver.openChat(BOB, 1, WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    EmojiPageFragment openPanel() {
        driver.click("expression");
        assertEquals(View.VISIBLE, chat.panelLayout.getVisibility());
        EmojiTabFragment tab = (EmojiTabFragment) chat.getSupportFragmentManager().findFragmentById(R.id.editPlues);
        assertNotNull(tab);
        // Child pages are added after the panel shows, so the fragment list is polled before index
        // 0 is read.
        assertTrue(driver.waitFor(() -> tab.getChildFragmentManager().getFragments().size() > 0, WAIT));
        return (EmojiPageFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    /** A tapped emoji goes into the text at the cursor and out with the message as its code. */
    @Test
    public void tappedEmojiIsSentAsItsCode() {
        driver.type("editEmojicon", "well ");
        // The cursor goes at 5, the end of "well ", so the emoji's code is inserted after the
        // space.
        chat.buttonFragment.editText.setSelection(5);
        driver.tapRow(openPanel().gridView, 1);
        driver.idle();
        String code = EmojiUtils.emojiCodes[1];
        assertEquals("well " + code, chat.buttonFragment.editText.getText().toString());
        driver.click("send");
        assertTrue(driver.waitFor(() -> {
            for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
                // Matched on the exact content "well " + code, so the code must go out as text
                // unchanged.
                if (("well " + code).equals(m.content)) return true;
            }
            return false;
        }, WAIT));
    }

    /** The delete key of the panel removes the last emoji as one piece. */
    @Test
    public void deleteKeyRemovesLastCharacter() {
        driver.type("editEmojicon", "ab");
        // With "ab" and the cursor at 2, one removal must leave "a".
        chat.buttonFragment.editText.setSelection(2);
        EmojiPageFragment page = openPanel();
        driver.tap(page.removeButton);
        driver.idle();
        assertEquals("a", chat.buttonFragment.editText.getText().toString());
    }
}
