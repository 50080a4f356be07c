/*
 * Lazily created shared holder for a list of work items and an item listener. ReloadCallback
 * replaces the items and then notifies that listener.
 */
package app.chat.send;

import app.home.banner.WorkItem;
import app.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class EmojiCatalog {

    public static EmojiCatalog instance;
    public List<WorkItem> items = new ArrayList<>();
    public ItemActionListener listener;

    public static EmojiCatalog getInstance() {
        if (instance == null) {
            instance = new EmojiCatalog();
        }
        return instance;
    }
}
