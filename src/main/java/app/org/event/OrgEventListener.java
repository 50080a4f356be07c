/*
 * Callback contract for connection events: connected, retrying, progress with type and status
 * codes, and disconnected.
 */
package app.org.event;

public interface OrgEventListener {
    void onConnected();

    void onRetry();

    void onProgress(int eventType, int eventStatus);

    void onDisconnected();
}
