package app.util.callback;

/**
 * Result of an asynchronous load or action.
 */
public interface ResultCallback {
    void result(Object data);
}
