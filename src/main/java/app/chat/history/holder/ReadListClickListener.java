/*
 * On click, opens the read list for the message by its id, but only when its action's
 * read_req_flag is 1 and EmojiState.mode is 2; otherwise nothing happens, and select mode is not
 * checked.
 */
package app.chat.history.holder;

import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.activity.activity_msg_read_list.ActivityMsgReadList;

import app.chat.send.EmojiState;

public class ReadListClickListener implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;

    public ReadListClickListener(MessageViewHolder holder, PIMMsgInfo data) {
        this.holder = holder;
        this.msgInfo = data;
    }

    @Override
    public void onClick(View v) {
        if (msgInfo.msg.action.read_req_flag == 1 && EmojiState.mode == 2) {
            ActivityMsgReadList.start(holder.itemView.getContext(), msgInfo.msg.msgId);
        }
    }
}
