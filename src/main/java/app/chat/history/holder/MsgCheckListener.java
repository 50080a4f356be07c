/*
 * Records a message's selection in ShareMessageCache on click, using the holder checkbox's checked
 * state at that moment as the flag; unlike other listeners, it ignores select mode.
 */
package app.chat.history.holder;

import android.view.View;

import app.share.message.ShareMessageCache;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class MsgCheckListener implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;

    public MsgCheckListener(MessageViewHolder holder, PIMMsgInfo data) {
        this.holder = holder;
        this.msgInfo = data;
    }

    @Override
    public void onClick(View v) {
        ShareMessageCache.getInstance().updateMessage(msgInfo, holder.checkBox.isChecked());
    }
}
