/*
 * Checks that alice's open chat with bob reacts to a recall made on the stub IM server. Bob sends
 * a text, and the test waits until ActivityChatNewTest.shown finds it. It then recalls the message
 * by its msgId and polls the history fragment's messages until the entry with that msgId carries
 * msgType 14. The RecyclerView row at that position must be a ChatSystemHolder whose text is bob's
 * quoted display name followed by the tacallbackmsg string.
 */
package app.chat.input;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.AppDriver;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_chat_new.ActivityChatNewTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.history.holder.ChatSystemHolder;
import stub.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The open chat's history as messages change on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryFragmentTest {
    static final long WAIT = 8000;
    static final int ALICE = 10001, BOB = 10002;
    AppDriver driver;

    @After
    public void tearDown() {
        if (driver != null) driver.close();
    }

    /** bob recalls his message while alice's chat with him is open: the row becomes the recall line. */
    @Test
    public void recallWhileTheChatIsOpenShowsTheRecallLine() {
        driver = AppDriver.fresh();
        driver.loginToMain("alice", "alice123", WAIT);
        ActivityChatNew chat = driver.openChat(BOB, 1, WAIT);
        ChatHistoryFragment history = ActivityChatNewTest.history(chat);
        String msgId = ImServer.get().sendTextAs(BOB, ALICE, ImServer.ROLE_USER, "wrong chat, sorry");
        assertTrue(driver.waitFor(() -> ActivityChatNewTest.shown(chat, "wrong chat, sorry") != null, WAIT));
        ImServer.get().recallAs(BOB, msgId);
        // A one-element array lets the polling lambda record the position; if several entries
        // match, the last index wins.
        int[] pos = {-1};
        assertTrue(driver.waitFor(() -> {
            for (int i = 0; i < history.messages.size(); i++) {
                if (msgId.equals(history.messages.get(i).msg.msgId) && history.messages.get(i).msg.msgType == 14) pos[0] = i;
            }
            return pos[0] >= 0;
        }, WAIT));
        // driver.row maps the adapter position to its shown view, and the holder type shows how
        // the recalled message is drawn.
        RecyclerView.ViewHolder row = history.historyList.getChildViewHolder(driver.row(history.historyList, pos[0]));
        assertTrue(String.valueOf(row), row instanceof ChatSystemHolder);
        assertEquals("\"Bob Reed\"" + driver.app.getString(R.string.tacallbackmsg),
                ((ChatSystemHolder) row).systemText.getText().toString());
        // Pins the resource text itself, so a changed string fails here and not only in the
        // comparison above.
        assertEquals("撤回了一条消息", driver.app.getString(R.string.tacallbackmsg));
    }
}
