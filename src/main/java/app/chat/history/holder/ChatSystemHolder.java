/*
 * Shows a centred system notice in chat history, such as a recalled-message line. bindMessage
 * centres the container, hides the sender name and both avatars, sets the notice text, and picks
 * text_time or text_time_nor by showCheckBox. systemText is looked up inside createContentView
 * right after inflation, since this holder has no initContentViews.
 */
package app.chat.history.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.businesscard.CardManager;
import app.util.ParamUtil;

public class ChatSystemHolder extends MessageViewHolder {

    public ChatSystemHolder(View itemView) {
        super(itemView);
    }

    public TextView systemText;

    @Override
    public void bindMessage(final int position, final PIMMsgInfo info) {
        centerContainer.setGravity(Gravity.CENTER);
        leftName.setVisibility(View.GONE);
        // INVISIBLE keeps the avatars' space in the layout, while GONE removes the name's space.
        leftAvatar.setVisibility(View.INVISIBLE);
        rightAvatar.setVisibility(View.INVISIBLE);

        // 14: recalled message
        if (info.msg.msgType == 14) {
            String currentUserId = CardManager.getInstance().userInfo.userId;
            if (ParamUtil.appendEquals(new StringBuilder(), info.msg.senderId, "", currentUserId)) {
                systemText.setText(PJIMApplication.getAppString(R.string.tacallbackmsg));
            } else {
                // Example: if senderName is X, the text is X in double quotes followed by the
                // tacallbackmsg string. The current user's own recall shows the string alone.
                systemText.setText(ParamUtil.newBuilder("\"").append(info.msg.senderName).append("\"").append(PJIMApplication.getAppString(R.string.tacallbackmsg)).toString());
            }
        } else {
            systemText.setText(info.msg.content);
        }

        if (showCheckBox) {
            ParamUtil.applyTextColor(itemView, R.color.text_time, systemText);
        } else {
            ParamUtil.applyTextColor(itemView, R.color.text_time_nor, systemText);
        }
    }

    @Override
    public View createContentView() {
        View inflate = ParamUtil.inflate(itemView, R.layout.item_chat_history_system, null);
        systemText = (TextView) inflate.findViewById(R.id.centerSystemTx);
        return inflate;
    }
}
