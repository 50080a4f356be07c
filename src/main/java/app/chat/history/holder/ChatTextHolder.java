/*
 * Shows a plain text message in chat history as a chat bubble. bindMessage runs the content
 * through two token-replacement passes and then emoji replacement, and it styles the bubble by
 * whether the sender is the current user. initContentViews finds the text view and computes the
 * paddings, so it must run before bindMessage.
 */
package app.chat.history.holder;

import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;

import app.businesscard.CardManager;
import app.util.DensityUtil;
import app.util.EmojiUtils;
import app.util.MessageTokenParser;
import app.util.ParamUtil;
import app.util.TokenTextReplacer;

public class ChatTextHolder extends MessageViewHolder {
    public TextView textView;
    public int smallPadding;
    public int largePadding;

    public ChatTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo info) {
        // TokenTextReplacer runs before MessageTokenParser, and each result is turned into a plain
        // String. Only the output of EmojiUtils.replaceEmoji reaches the view with any styling it
        // adds.
        String content = TokenTextReplacer.getInstance().replaceTokens(info.msg.content).toString();
        content = MessageTokenParser.getInstance().replaceTokens(content).toString();
        textView.setText(EmojiUtils.replaceEmoji(itemView.getContext(), content));

        String currentUserId = CardManager.getInstance().userInfo.userId;
        if (ParamUtil.appendEquals(new StringBuilder(), info.msg.senderId, "", currentUserId)) {
            textView.setBackgroundResource(R.mipmap.bg_chat_say);
            // Own messages get bg_chat_say, 16 dp on the right and t_while text. Others get
            // bg_chat_other, 16 dp on the left and text_black.
            textView.setPadding(smallPadding, smallPadding, largePadding, smallPadding);
            ParamUtil.applyTextColor(itemView, R.color.t_while, textView);
        } else {
            textView.setBackgroundResource(R.mipmap.bg_chat_other);
            textView.setPadding(largePadding, smallPadding, smallPadding, smallPadding);
            ParamUtil.applyTextColor(itemView, R.color.text_black, textView);
        }
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_history_text, null);
    }

    @Override
    public void initContentViews() {
        textView = (TextView) itemView.findViewById(R.id.historyText);
        smallPadding = DensityUtil.dpToPx(itemView.getContext(), 10);
        largePadding = DensityUtil.dpToPx(itemView.getContext(), 16);
    }
}
