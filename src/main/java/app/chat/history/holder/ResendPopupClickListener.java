/*
 * Shows the resend popup beside the holder's send-error icon on click. The popup is stored on the
 * holder so ResendActionListener can dismiss it and later clicks reuse it. Its text view gets a
 * ResendActionListener for this listener's message, which does the actual resend.
 */
package app.chat.history.holder;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;

import app.util.DensityUtil;
import app.ui.CustomPopupWindow;

public class ResendPopupClickListener implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;
    public final int position;

    public ResendPopupClickListener(MessageViewHolder holder, PIMMsgInfo msgInfo, int position) {
        this.holder = holder;
        this.msgInfo = msgInfo;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The anchor is always the error icon, whichever view v was clicked.
        ImageView anchor = holder.sendErrorIcon;
        // The popup is built once per holder and reused. Its resend action is rebound to the
        // message shown each time the popup is opened.
        if (holder.resendPopup == null) {
            holder.resendPopup = new CustomPopupWindow(holder.itemView.getContext(), R.layout.pop_msg_re_send);
            TextView resendText = (TextView) holder.resendPopup.contentView.findViewById(R.id.textView);
            // A background plus outside touch lets a touch outside the popup close it.
            holder.resendPopup.setBackgroundDrawable(new BitmapDrawable());
            holder.resendPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.resendPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.resendPopup.setOutsideTouchable(true);
            resendText.setOnClickListener(new ResendActionListener(holder, this.msgInfo));
        }
        ((TextView) holder.resendPopup.contentView.findViewById(R.id.textView))
                .setOnClickListener(new ResendActionListener(holder, this.msgInfo));
        // showAsDropDown puts the popup below the icon's left edge; these offsets move it 37dp
        // left and 55dp up from there.
        holder.resendPopup.showAsDropDown(anchor, -DensityUtil.dp2px(holder.itemView.getContext(), 37.0F),
                -DensityUtil.dp2px(holder.itemView.getContext(), 55.0F));
    }
}
