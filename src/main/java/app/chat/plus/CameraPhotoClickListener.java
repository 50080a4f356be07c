/*
 * Handles the photo choice in the camera popup by sending an EmojiItem coded "camerphoto" to the
 * adapter's listener, cast to ItemCallback, and then dismissing the adapter's popup.
 */
package app.chat.plus;

import android.view.View;

import app.chat.input.ItemCallback;
import app.chat.send.EmojiItem;

public class CameraPhotoClickListener implements View.OnClickListener{
    public final PlusMenuAdapter adapter;
    public CameraPhotoClickListener(PlusMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EmojiItem item = new EmojiItem();
        item.code = "camerphoto";
        ((ItemCallback) adapter.listener).onItemSelected(item);
        adapter.popupWindow.dismiss();
    }
}
