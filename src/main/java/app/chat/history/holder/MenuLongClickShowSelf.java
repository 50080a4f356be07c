package app.chat.history.holder;

import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class MenuLongClickShowSelf implements View.OnLongClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;
    public final int position;

    public MenuLongClickShowSelf(MessageViewHolder holder, PIMMsgInfo msgInfo, int position) {
        this.holder = holder;
        this.msgInfo = msgInfo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.inSelectMode) {
            return false;
        }
        // The true flag lets the menu offer recall. Returning true consumes the long click, so no
        // click follows.
        holder.showLongClickMenu(holder.subContainer, this.msgInfo, this.position, true);
        return true;
    }
}
