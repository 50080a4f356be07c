package app.util.callback;

/**
 * Whether an action succeeded, with its message.
 */
public interface ResultCallback2 {
    void onResult(boolean ok, String msg);
}
