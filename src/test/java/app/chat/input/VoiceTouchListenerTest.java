package app.chat.input;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.elvovex.sdk.PJVM;
import com.gardevo.AppDriver;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ImServer;

import app.chat.history.holder.VoiceHolder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hold-to-talk in alice's chat with bob, recorded by the voice device stand-in (libpjvm). */
@RunWith(RobolectricTestRunner.class)
public class VoiceTouchListenerTest {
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

    static MsgInfo voiceFromAlice() {
        for (MsgInfo m : ImServer.get().history(BOB, ALICE, ImServer.ROLE_USER, -1, 0, 100)) {
            if (m.msgType == MessageService.AUDIO && m.senderId == ALICE) return m;
        }
        return null;
    }

    void hold(long millis, float slideUp) throws InterruptedException {
        ChatEditFragment edit = chat.buttonFragment;
        long t = SystemClock.uptimeMillis();
        edit.voiceRecordButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        Thread.sleep(millis);
        driver.idle();
        edit.voiceRecordButton.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, 50, 300 - slideUp, 0));
        edit.voiceRecordButton.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 50, 300 - slideUp, 0));
        driver.idle();
    }

    /** The recording lasts as long as the button was held; it is sent and plays back for that long. */
    @Test
    public void heldVoiceIsRecordedSentAndPlaysBack() throws Exception {
        hold(1500, 0);
        ChatEditFragment edit = chat.buttonFragment;
        int duration = edit.recordDuration;
        assertTrue(String.valueOf(duration), duration >= 1400 && duration < 3000);
        File recorded = new File(edit.recordFilePath);
        assertTrue(recorded.getPath(), recorded.exists());
        // 8 kHz 16-bit mono after a 12-byte header
        assertEquals(12 + duration * 16L, recorded.length(), 16);

        assertTrue(driver.waitFor(() -> voiceFromAlice() != null, WAIT));
        assertEquals(duration, voiceFromAlice().duration);

        // alice taps her voice row: it plays, and a second tap stops it
        ChatHistoryFragment h = ActivityChatNewTest.history(chat);
        int pos = h.messages.size() - 1;
        assertEquals(5, h.messages.get(pos).msg.msgType);
        VoiceHolder row = (VoiceHolder) h.historyList.getChildViewHolder(driver.row(h.historyList, pos));
        driver.tap(row.subContainer);
        assertTrue(h.messages.get(pos).voicePlaying);
        Thread.sleep(200);
        assertTrue(PJVM.GetVoiceMessagePosition() >= 150);
        driver.tap(row.subContainer);
        assertFalse(h.messages.get(pos).voicePlaying);
    }

    /** Sliding up more than 200 px before release cancels; nothing is sent. */
    @Test
    public void slideUpCancels() throws Exception {
        hold(1200, 260);
        driver.waitFor(() -> false, 500);
        assertEquals(null, voiceFromAlice());
    }

    /** While the recorder is busy, a held and released button sends no voice (the release ends the busy recording). */
    @Test
    public void busyRecorderSendsNoVoice() throws Exception {
        assertEquals(0, com.elvovex.sdk.VoiceMessage.begin_record(new File(chat.getCacheDir(), "busy.pvmf").getPath()));
        hold(1500, 0);
        assertFalse("a voice was sent", driver.waitFor(() -> {
            for (com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo m : ActivityChatNewTest.history(chat).messages) {
                if (m.msg.msgType == MessageService.AUDIO) return true;
            }
            return false;
        }, 500));
    }
}
