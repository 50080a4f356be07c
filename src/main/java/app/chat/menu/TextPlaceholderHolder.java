/*
 * Inflates the text item layout and leaves bindData empty, so its rows show only the shared frame
 * and the layout's own default content.
 */
package app.chat.menu;

import android.view.View;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;

import app.util.ParamUtil;

public class TextPlaceholderHolder extends MessageViewHolder {

    public TextPlaceholderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_share_item_text, null);
    }

    @Override
    public void bindData(MsgInfo msg, int position) {

    }

}
