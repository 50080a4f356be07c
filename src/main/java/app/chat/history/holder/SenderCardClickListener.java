/*
 * On click, starts ActivityAttributeCardFriend with the message's senderId and a true flag from
 * the holder's context; while the holder is in select mode the click is ignored.
 */
package app.chat.history.holder;

import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

public class SenderCardClickListener implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;

    public SenderCardClickListener(MessageViewHolder holder, PIMMsgInfo data) {
        this.holder = holder;
        this.msgInfo = data;
    }

    @Override
    public void onClick(View v) {
        if (holder.inSelectMode) {
            return;
        }
        ActivityAttributeCardFriend.start(holder.itemView.getContext(), msgInfo.msg.senderId, true);
    }
}
