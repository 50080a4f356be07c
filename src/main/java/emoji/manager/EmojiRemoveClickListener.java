/*
 * Moves the long-pressed emoji to the top of the repository list and closes the popup.
 */
package emoji.manager;

import android.view.View;

import app.chat.send.EmojiRepository;

public class EmojiRemoveClickListener implements View.OnClickListener{
    private final EmojiAdapter adapter;
    /**
     * This is a list index, not a grid position; popShow has already subtracted the add tile.
     */
    private final int position;

    public EmojiRemoveClickListener(EmojiAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.popupWindow.dismiss();

        EmojiRepository repository = EmojiRepository.getInstance();
        // The grid is not refreshed here, so it shows the new order on its next notify.
        repository.moveToTop(position);
    }
}
