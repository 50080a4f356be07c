/*
 * Callback contract for notices, state changes and status updates keyed by string.
 */
package app.org.event;

public interface NotifyListener {
    void onNotify(String key, String clue);

    void onStateChanged(boolean ok, Object ob);

    void onStatusUpdate(boolean ok, String key, String clue);
}
