package app.businesscard;

/**
 * One row of a conversation list: a recent session (target, role, latest message, badge, pin)
 * or a pick-a-chat entry (id, type, name, image).
 */
public class ChatMessage {
    public int id;
    public int type;
    public String name;
    public String image;
    public String extra;

    public int targetId;
    public int sessionId;
    public int chatId;
    public int role;
    public int chatType;

    public int userId;
    public String userName;
    public String userIcon;

    public String displayName;
    public String avatarUrl;

    public String msgId;
    public int msgType;
    public String content;
    public long timestamp;
    public String timeText;

    public int badgeCount;
    public int unreadCount;
    public boolean pinned;
    public boolean flag;
    public boolean roaming;

    public int getId() {
        return id;
    }

    public String getSummary() {
        return content;
    }
}
