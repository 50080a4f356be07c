/*
 * Lazily created shared state for emoji paging and search, with a listener for progress and
 * completion. mode is static, so it is read directly by EmojiStore without going through the
 * instance.
 */
package app.chat.send;

import app.org.event.OrgEventListener;

import java.util.HashMap;

public class EmojiState {

    public static EmojiState instance;
    public static int mode;
    public int page = 0;
    public int selectedIndex = -1;
    public String text = "";
    public String keyword = "";
    public int pageSize = 1;
    public int lastIndex;
    public OrgEventListener listener;
    public boolean loading = false;

    public EmojiState() {
        new HashMap<>();
        this.lastIndex = -1;
    }


    public static EmojiState getInstance() {
        if (instance == null) {
            instance = new EmojiState();
        }
        return instance;
    }

    public void notifyProgress(int current, int total) {
        OrgEventListener cb = listener;
        if (cb != null) {
            cb.onProgress(current, total);
        }
    }

    /**
     * Completion is reported through the listener's onRetry. Both notify methods do nothing when
     * no listener is set.
     */
    public void notifyFinished() {
        OrgEventListener cb = listener;
        if (cb != null) {
            cb.onRetry();
        }
    }

}
