/*
 * Displays a text message after two token-replacement passes and an emoji conversion, in that
 * order. createContentView caches the TextView that bindData writes to.
 */
package app.chat.menu;

import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;

import app.util.EmojiUtils;
import app.util.TokenTextReplacer;
import app.util.MessageTokenParser;

import app.util.ParamUtil;

public class TextMsgHolder extends MessageViewHolder {

    public TextView text;

    public TextMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(MsgInfo msg, int position) {
        /**
         * 文本聊天
         */
        String s = TokenTextReplacer.getInstance().replaceTokens(msg.content).toString();
        // Takes the output of TokenTextReplacer, so this pass sees text the first pass has already
        // rewritten; emoji replacement then runs on the final string.
        String message = MessageTokenParser.getInstance().replaceTokens(s).toString();
        text.setText(EmojiUtils.replaceEmoji(itemView.getContext(), message));
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_text, null);
        text = view.findViewById(R.id.magText);
        return view;
    }


}
