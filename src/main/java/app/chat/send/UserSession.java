package app.chat.send;

/**
 * The open chat as the senders read it: the peer or group id, its role (1 user, 2 group) and
 * whether read receipts are asked for, taken from EmojiState at the time of the call.
 */
public class UserSession {
    public int userId;
    public int role;
    public boolean readReceiptEnabled;

    public static UserSession getInstance() {
        EmojiState state = EmojiState.getInstance();
        UserSession session = new UserSession();
        session.userId = state.selectedIndex;
        session.role = EmojiState.mode;
        session.readReceiptEnabled = state.loading;
        return session;
    }
}
