/*
 * Plain holder for one recent-chat row. Private fields sit behind getters and setters, while the
 * list flags are public fields set directly. copy overwrites a row in place.
 */
package com.gardevo.entity;

/**
 * One row of the recent-chat list: the peer (user or group) and its last message.
 */
public class Message {
    private int id;
    private String name;
    private String avatar;
    private String message;
    private String time;
    private long timestamp;
    private int unRead;
    /**
     * Session type: 1 single chat, 2 group chat, other values are notices.
     */
    public int type;
    public boolean isTop;
    public String msgId;
    public int msgType;
    public int itemIcon;
    public boolean isLastMsg;

    /**
     * Overwrites all thirteen fields of this row with those of other and keeps this object, so
     * anything holding a reference to it sees the new values. A null other throws
     * NullPointerException, and a field added to the class must be added here too.
     */
    public void copy(Message other) {
        id = other.id;
        name = other.name;
        avatar = other.avatar;
        message = other.message;
        time = other.time;
        timestamp = other.timestamp;
        unRead = other.unRead;
        type = other.type;
        isTop = other.isTop;
        msgId = other.msgId;
        msgType = other.msgType;
        itemIcon = other.itemIcon;
        isLastMsg = other.isLastMsg;
    }

    /**
     * Together with getType, this identifies the peer. FragmentLastMsg passes both to open the
     * chat or the notification list.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
