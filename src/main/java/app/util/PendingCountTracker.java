package app.util;

import app.businesscard.ChatMessage;

import java.util.List;

/**
 * Holds the total unread message count across one-to-one and group chats.
 */
public class PendingCountTracker {

    public static PendingCountTracker instance;
    public int totalCount = 0;

    public boolean pending = false;

    public boolean ready = false;

    public boolean groupPending = false;

    public boolean needsRefresh = false;

    public interface CountListener {
        void onCountChanged();
    }

    public CountListener countListener;

    public interface PendingCallback {
        void onPendingChanged();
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

        if (countListener != null)
            countListener.onCountChanged();
    }


    public void checkPendingCallback(){
        if (pendingCallback != null) {
            pendingCallback.onPendingChanged();
        }
    }

    public void notifyChanged() {
        checkPendingCallback();
    }
}
