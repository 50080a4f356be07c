/*
 * Handles the emoticon popup's delete button as a two-tap confirm. The first tap, while the more
 * button is visible, hides that button and the divider and turns delete red. The second tap
 * dismisses the popup, deletes the emoticon from the repository and posts an ExtraModel event on
 * EventBus.
 */
package app.chat.plus;

import android.graphics.Color;
import android.view.View;

import app.chat.send.EmojiRepository;
import app.model.ExtraModel;

import org.greenrobot.eventbus.EventBus;

public class EmojiRemoveListener implements View.OnClickListener {
    public final EmojiDetailAdapter adapter;
    public final int position;

    public EmojiRemoveListener(EmojiDetailAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        int visibility = adapter.moreButton.getVisibility();
        if (visibility == View.VISIBLE) {
            adapter.moreButton.setVisibility(View.GONE);
            adapter.divider.setVisibility(View.GONE);
            adapter.deleteButton.setBackgroundColor(Color.RED);
        } else {
            adapter.popupWindow.dismiss();
            // 拿到表情管理器，删除当前位置
            EmojiRepository manager = EmojiRepository.getInstance();
            // Deleting by title runs before the list removal. Removing first would shift the index
            // and pass the wrong entry's title.
            manager.deleteEmoji(manager.items.get(position).title);
            manager.items.remove(position);

            EventBus.getDefault().post(new ExtraModel());
        }
    }
}
