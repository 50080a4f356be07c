package app.chat.input;

import android.view.View;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.send.EmojiRepository;
import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D7: a picture bob sent becomes one of alice's custom emoticons and is sent from the panel. */
@RunWith(RobolectricTestRunner.class)
public class SelfEmojiFragmentTest {
    static final long WAIT = 3000;
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB;
    static final String PICTURE = "/uploadfiles/im/imuser/pic/smile.png";
    AppDriver driver;
    ActivityChatNew chat;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        EmojiRepository.instance = null;
        ActivityChatNew.launch(driver.current, BOB, 1);
        chat = (ActivityChatNew) driver.follow(WAIT, null);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** D7: added from the message menu (status 7), listed in the panel, tapped, sent as an image. */
    @Test
    public void d7_pictureAddedAsEmoticonIsSentFromPanel() {
        ImServer.get().sendAs(BOB, ALICE, 1, 2, PICTURE);
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, PICTURE) != null, WAIT));
        ActivityChatNewTest.longPressMenu(chat, PICTURE, 7);
        assertTrue(driver.waitFor(() -> EmojiRepository.getInstance().items.size() == 1, WAIT));
        assertEquals(PICTURE, EmojiRepository.getInstance().items.get(0).key);

        driver.click("expression");
        EmojiTabFragment tab = (EmojiTabFragment) chat.getSupportFragmentManager().findFragmentById(R.id.editPlues);
        tab.viewPager.setCurrentItem(1);
        driver.idle();
        assertTrue(driver.waitFor(() -> tab.getChildFragmentManager().getFragments().size() == 2, WAIT));
        SelfEmojiFragment self = (SelfEmojiFragment) tab.getChildFragmentManager().getFragments().get(1);
        // cell 0 is the manage tile, cell 1 the new emoticon
        assertEquals(2, self.adapter.getCount());
        View cell = self.adapter.getView(1, null, self.gridView);
        cell.findViewById(R.id.imageview).performClick();
        assertTrue(driver.waitFor(() -> {
            for (MsgInfo m : ImServer.get().history(BOB, ALICE, 1, -1, 0, 100)) {
                if (m.msgType == 2 && m.senderId == ALICE && PICTURE.equals(m.content)) return true;
            }
            return false;
        }, WAIT));
    }
}
