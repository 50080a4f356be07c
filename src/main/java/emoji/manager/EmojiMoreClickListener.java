/*
 * Runs the popup's delete action in two taps. The first tap arms it: the other action and the
 * divider are hidden and the delete entry turns red. The second tap removes the emoji at the
 * stored list index from storage and from the list, posts ExtraModel, and refreshes the grid.
 */
package emoji.manager;

import android.view.View;

import com.gardevo.R;

import app.chat.send.EmojiRepository;
import app.model.ExtraModel;
import org.greenrobot.eventbus.EventBus;

public class EmojiMoreClickListener implements View.OnClickListener{
    private final EmojiAdapter adapter;
    /**
     * This is a list index, already shifted by one from the grid position by EmojiAdapter.popShow.
     */
    private final int position;

    public EmojiMoreClickListener(EmojiAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The visibility of moreToProView is the armed flag. popShow makes it visible again on
        // each opening, so every long press starts disarmed.
        if (adapter.moreToProView.getVisibility() == View.VISIBLE) {
            adapter.moreToProView.setVisibility(View.GONE);
            adapter.lineCenterView.setVisibility(View.GONE);
            adapter.deleteView.setBackgroundResource(R.drawable.shape_3dp_red);
        } else {
            adapter.popupWindow.dismiss();
            EmojiRepository repository = EmojiRepository.getInstance();
            // The title is read before the item is removed, because the removal changes what the
            // index points to.
            repository.deleteEmoji(repository.items.get(position).title);
            repository.items.remove(position);
            EventBus.getDefault().post(new ExtraModel());
            adapter.notifyDataSetChanged();
        }
    }
}
