package com.gardevo.utils;

import com.gardevo.entity.Message;

import java.util.List;

/**
 * The red dots of the main screen: unread messages of the recent-chat list, and whether there are
 * new friend or group applications. Screens register to be told when these change.
 */
public class TooPoint {
    private static TooPoint instance;
    private int unReadCount = 0;
    private boolean haNewFriendMsg = false;
    private boolean haNewGroupMsg = false;
    private UnMessage mainUnRed;
    private MainHasNewMsg mainMsg;
    private MainHasNewMsg groupParentAuth;
    private MainHasNewMsg groupAuth;

    public static TooPoint getInstance() {
        if (instance == null) {
            instance = new TooPoint();
        }
        return instance;
    }

    /**
     * Told when the unread count changes (main screen menu).
     */
    public void setMainUnRed(UnMessage listener) {
        mainUnRed = listener;
    }

    /**
     * Told by reflushMsg (main screen).
     */
    public void setMainMsg(MainHasNewMsg listener) {
        mainMsg = listener;
    }

    /**
     * Told by reflushMsg (contacts page).
     */
    public void setGroupParentAuth(MainHasNewMsg listener) {
        groupParentAuth = listener;
    }

    /**
     * Told by reflushMsg (group list).
     */
    public void setGroupAuth(MainHasNewMsg listener) {
        groupAuth = listener;
    }

    public boolean isHaNewFriendMsg() {
        return haNewFriendMsg;
    }

    public void setHaNewFriendMsg(boolean haNewFriendMsg) {
        this.haNewFriendMsg = haNewFriendMsg;
    }

    public boolean isHaNewGroupMsg() {
        return haNewGroupMsg;
    }

    public void setHaNewGroupMsg(boolean haNewGroupMsg) {
        this.haNewGroupMsg = haNewGroupMsg;
    }

    /**
     * Tells the registered screens that the new-application flags may have changed.
     */
    public void reflushMsg() {
        if (mainMsg != null) {
            mainMsg.hasMsg();
        }
        if (groupParentAuth != null) {
            groupParentAuth.hasMsg();
        }
        if (groupAuth != null) {
            groupAuth.hasMsg();
        }
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Sums the unread counts of the rows and tells the main screen.
     */
    public void setRedCount(List<Message> messages) {
        unReadCount = countUnRead(messages);
        changeMsg();
    }

    /**
     * Same over the recent chats and the app notices together.
     */
    public void setRedCount(List<Message> messages, List<Message> notifications) {
        unReadCount = countUnRead(messages) + countUnRead(notifications);
        changeMsg();
    }

    private int countUnRead(List<Message> messages) {
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            count += messages.get(i).getUnRead();
        }
        return count;
    }

    private void changeMsg() {
        if (mainUnRed != null) {
            mainUnRed.changeMsg();
        }
    }

    public interface UnMessage {
        void changeMsg();
    }

    public interface MainHasNewMsg {
        void hasMsg();
    }
}
