/*
 * Shows the plain text item layout as inflated; bindData writes nothing, so the row's content area
 * carries no message data.
 */
package app.chat.menu;

import android.view.View;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;

import app.util.ParamUtil;

public class TextItemHolder extends MessageViewHolder {

    public TextItemHolder(View itemView) {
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
