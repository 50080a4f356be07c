/*
 * Handles the video choice in the camera popup by forwarding an EmojiItem coded "camer" to the
 * adapter's listener as an ItemCallback and then closing the popup; this is the same code the plus
 * menu's camera entry carries.
 */
package app.chat.plus;

import android.view.View;

import app.chat.input.ItemCallback;
import app.chat.send.EmojiItem;

public class CameraVideoClickListener implements View.OnClickListener{
    public final PlusMenuAdapter adapter;
    public CameraVideoClickListener(PlusMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EmojiItem item = new EmojiItem();
        item.code = "camer";
        ((ItemCallback) adapter.listener).onItemSelected(item);
        adapter.popupWindow.dismiss();
    }
}
