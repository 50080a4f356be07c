package app.chat.history.holder;

import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class MenuLongClickShowOther implements View.OnLongClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;
    public final int position;

    public MenuLongClickShowOther(MessageViewHolder holder, PIMMsgInfo msgInfo, int position) {
        this.holder = holder;
        this.msgInfo = msgInfo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.inSelectMode) {
            return false;
        }
        // The false flag means the menu never offers recall here, only delete. Returning true
        // consumes the event, so no click follows.
        holder.showLongClickMenu(holder.subContainer, this.msgInfo, this.position, false);
        return true;
    }
}
