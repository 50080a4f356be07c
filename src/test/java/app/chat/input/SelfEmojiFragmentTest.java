package app.chat.input;

import android.app.Activity;
import android.view.View;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.send.EmojiRepository;
import stub.ImServer;
import stub.World;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A picture bob sent becomes one of alice's custom emoticons and is sent from the panel. */
@RunWith(RobolectricTestRunner.class)
public class SelfEmojiFragmentTest {
    static final long WAIT = 8000;
    static final int ALICE = ActivityChatNewTest.ALICE, BOB = ActivityChatNewTest.BOB;
    static final String PICTURE = "/uploadfiles/im/imuser/pic/smile.png";
    AppDriver driver;
    ActivityChatNew chat;

    @Before
    public void setUp() {
        driver = AppDriver.fresh();
        driver.loginFromStart("alice", "alice123", WAIT);
        EmojiRepository.instance = null;
        chat = driver.openChat(BOB, 1, WAIT);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /** Added from the message menu (status 7), listed in the panel, tapped, sent as an image. */
    @Test
    public void pictureAddedAsEmoticonIsSentFromPanel() {
        ImServer.get().sendAs(BOB, ALICE, ImServer.ROLE_USER, MessageService.IMAGE, PICTURE);
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, PICTURE) != null, WAIT));
        ActivityChatNewTest.longPressMenu(chat, PICTURE, 7);
        assertTrue(driver.waitFor(() -> EmojiRepository.getInstance().items.size() == 1, WAIT));
        assertEquals(PICTURE, EmojiRepository.getInstance().items.get(0).key);

        driver.click("expression");
        EmojiTabFragment tab = (EmojiTabFragment) chat.getSupportFragmentManager().findFragmentById(R.id.editPlues);
        driver.click("emojiTabSelf");
        letPagerSlide(tab.viewPager);
        assertTrue(driver.waitFor(() -> tab.getChildFragmentManager().getFragments().size() == 2, WAIT));
        SelfEmojiFragment self = (SelfEmojiFragment) tab.getChildFragmentManager().getFragments().get(1);
        // cell 0 is the manage tile, cell 1 the new emoticon
        assertEquals(2, self.adapter.getCount());
        View cell = driver.row(self.gridView, 1);
        driver.tap(cell.findViewById(R.id.imageview));
        assertTrue(driver.waitFor(() -> {
            for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
                if (m.msgType == MessageService.IMAGE && m.senderId == ALICE && PICTURE.equals(m.content)) return true;
            }
            return false;
        }, WAIT));
    }

    /** From the panel's first cell, alice moves an emoticon to the top and deletes another. */
    @Test
    public void manageEmoticonsOrderAndDelete() {
        World w = World.get();
        for (int i = 1; i <= 3; i++) {
            World.Emoticon e = new World.Emoticon();
            e.id = 900 + i;
            e.userId = ALICE;
            e.img = "/uploadfiles/im/imuser/pic/e" + i + ".png";
            e.order = i;
            w.emoticons.add(e);
        }
        // a new start of the chat loads the list again
        EmojiRepository.instance = null;
        ActivityChatNew.launch(chat, BOB, 1);
        chat = (ActivityChatNew) driver.follow(WAIT, null);
        assertTrue(driver.waitFor(() -> EmojiRepository.getInstance().items.size() == 3, WAIT));
        driver.click("expression");
        EmojiTabFragment tab = (EmojiTabFragment) chat.getSupportFragmentManager().findFragmentById(R.id.editPlues);
        driver.click("emojiTabSelf");
        letPagerSlide(tab.viewPager);
        assertTrue(driver.waitFor(() -> tab.getChildFragmentManager().getFragments().size() == 2, WAIT));
        SelfEmojiFragment self = (SelfEmojiFragment) tab.getChildFragmentManager().getFragments().get(1);
        driver.tap(driver.row(self.gridView, 0).findViewById(R.id.imageview));
        Activity shown = driver.follow(WAIT, null);
        assertTrue(String.valueOf(shown), shown instanceof ActivityManagerEmoji);
        ActivityManagerEmoji manager = (ActivityManagerEmoji) shown;
        // newest first: e3, e2, e1; e1 (cell 3) goes to the top
        assertEquals("903", manager.adapter.emojis.get(0).title);
        driver.longPress(driver.row(manager.gridView, 3).findViewById(R.id.imageview));
        driver.tap(manager.adapter.moreToProView);
        assertEquals("901", manager.adapter.emojis.get(0).title);
        assertTrue(driver.waitFor(() -> serverOrder().startsWith("901"), WAIT));
        // "整理": tick e2 and delete it
        driver.tap(manager.rightText);
        View cell = driver.row(manager.gridView, 3);
        assertEquals("902", manager.adapter.emojis.get(2).title);
        driver.tap(cell.findViewById(R.id.checkBox));
        assertEquals("删除(1)", manager.deleteButton.getText().toString());
        driver.tap(manager.deleteButton);
        driver.click(manager.getString(R.string.sure));
        assertEquals(2, EmojiRepository.getInstance().items.size());
        assertTrue(driver.waitFor(() -> serverOrder().equals("901,903"), WAIT));
    }

    /** Lets the panel's pager finish sliding to the tapped tab's page, as a user waits to see it. */
    void letPagerSlide(androidx.viewpager.widget.ViewPager pager) {
        // the pager slides as it is drawn, frame by frame (the host draws no frames of its own)
        for (int i = 0; i < 60; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pager.computeScroll();
        }
        driver.idle();
    }

    /** Alice's emoticon ids on the business server, top first. */
    static String serverOrder() {
        List<World.Emoticon> mine = new ArrayList<>(World.get().emoticons);
        mine.sort((a, b) -> Long.compare(b.order, a.order));
        StringBuilder out = new StringBuilder();
        for (World.Emoticon e : mine) out.append(out.length() > 0 ? "," : "").append(e.id);
        return out.toString();
    }
}
