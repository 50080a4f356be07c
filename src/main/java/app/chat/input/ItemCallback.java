package app.chat.input;

import app.chat.send.EmojiItem;
import app.org.event.EventTag;

/**
 * Receives the entry picked in the plus panel (its code names the action).
 */
public interface ItemCallback extends EventTag {
    void onItemSelected(EmojiItem item);
}
