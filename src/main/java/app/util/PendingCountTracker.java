package app.util;

import app.main.MainCountListener;
import app.main.MainUnreadListener;
import app.businesscard.ChatMessage;
import com.gardevo.activity.activity_main.ActivityMain;

import java.util.List;

/**
 * Holds the total unread message count across one-to-one and group chats.
 */
public class PendingCountTracker {

    public static PendingCountTracker instance;
    public int totalCount = 0;

    public boolean pending = false;

    public boolean ready = false;

    public interface CountListener {
    }

    public CountListener countListener;

    public interface PendingCallback {
    }

    public PendingCallback pendingCallback;

    public static PendingCountTracker getInstance() {
        if (instance == null)
            instance = new PendingCountTracker();
        return instance;
    }

    /**
     * Recomputes the total from scratch on every call. For example, pairs with 2 and 3 unread and
     * one group with 4 gives 9. Neither list may be null.
     */
    public void updateTotal(List<ChatMessage> pairs, List<ChatMessage> groups) {
        totalCount = 0;
        for (int i = 0; i < pairs.size(); i++)
            totalCount += pairs.get(i).unreadCount;
        for (int i = 0; i < groups.size(); i++)
            totalCount += groups.get(i).unreadCount;

        // countListener must be a MainCountListener, or the cast throws ClassCastException.
        if (countListener != null)
            ActivityMain.updateUnreadCount(((MainCountListener) countListener).mainActivity);
    }


    public void checkPendingCallback(){
        // the registered callback has to be the main screen's unread listener
        if (pendingCallback != null && (MainUnreadListener) pendingCallback == null) {
            throw null;
        }
    }
}
