/*
 * Handles the popup's move-to-top button: it dismisses the adapter's shared popup, then asks
 * EmojiRepository to move the emoticon at the stored emojiList index to the top.
 */
package app.chat.plus;

import android.view.View;

import app.chat.send.EmojiRepository;

public class EmojiMoreClickListener implements View.OnClickListener {
    public final EmojiDetailAdapter adapter;
    public final int position;

    public EmojiMoreClickListener(EmojiDetailAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        adapter.popupWindow.dismiss();
        EmojiRepository.getInstance().moveToTop(position);
    }
}
