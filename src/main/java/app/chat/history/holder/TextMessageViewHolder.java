/*
 * Shows a text message in a chat bubble. The content goes through EmojiUtils.replaceEmoji, and the
 * bubble background, padding and text colour depend on whether the sender id matches the current
 * card's userId. initContentViews prepares the view and both paddings once; bindMessage reuses
 * them on every bind.
 */
package app.chat.history.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;

import app.util.DensityUtil;
import app.util.EmojiUtils;
import app.businesscard.CardManager;

public class TextMessageViewHolder extends MessageViewHolder {
    public TextView messageText;
    public int paddingSmall;
    public int paddingLarge;

    public TextMessageViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindMessage(int position, PIMMsgInfo msg) {
        messageText.setText(EmojiUtils.replaceEmoji(itemView.getContext(), msg.msg.content));
        String self = CardManager.getInstance().cardInfo.userId;
        // senderId is turned into a string before the compare. Own messages get the say background
        // with the wider padding on the right; others get the other background with it on the
        // left.
        if ((msg.msg.senderId + "").equals(self)) {
            messageText.setBackgroundResource(R.mipmap.bg_chat_say);
            messageText.setPadding(paddingSmall, paddingSmall, paddingLarge, paddingSmall);
            messageText.setTextColor(itemView.getContext().getResources().getColor(R.color.t_while));
        } else {
            messageText.setBackgroundResource(R.mipmap.bg_chat_other);
            messageText.setPadding(paddingLarge, paddingSmall, paddingSmall, paddingSmall);
            messageText.setTextColor(itemView.getContext().getResources().getColor(R.color.text_black));
        }
    }

    @Override
    public View createContentView() {
        // The body is inflated from item_history_gif, which must hold historyText for
        // initContentViews to find it.
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_gif, null);
    }

    @Override
    public void initContentViews() {
        messageText = itemView.findViewById(R.id.historyText);
        // Converted once from 10dp and 16dp when the holder is built.
        paddingSmall = DensityUtil.dp2px(itemView.getContext(), 10.0f);
        paddingLarge = DensityUtil.dp2px(itemView.getContext(), 16.0f);
    }
}
