/*
 * Shows a forwarded chat-record message in chat history. bindMessage picks the bubble background
 * and padding by whether the sender is the current user. It fills a title and a summary line from
 * the JSON "info" object. It then sets a tap handler that opens ActivityShareMsgChatInfo with the
 * id held under the top-level "content" key. The paddings bindMessage uses are computed in
 * initContentViews, so that must run first.
 */
package app.chat.history.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_sharemsg_chat_info.ActivityShareMsgChatInfo;

import app.businesscard.CardManager;
import app.util.DensityUtil;
import app.util.EmojiUtils;
import app.util.ParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatShareMsgHolder extends MessageViewHolder {
    public RelativeLayout shareMsgLayout;
    /**
     * Pixel paddings from 10 dp and 16 dp. The larger one goes on the right for the current user's
     * messages and on the left for everyone else's.
     */
    public int smallPadding;
    public int largePadding;
    public TextView infoButtonView;
    public TextView fileNameView;
    public TextView fileSizeView;

    public ChatShareMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo info) {
        LogUtil.i("qmt_shareMsg", info.msg.content);
        final String currentUserId = CardManager.getInstance().userInfo.userId;
        // When ParamUtil.appendEquals returns true for the sender id and currentUserId, the row
        // gets bg_chat_my_right with the extra right padding. Otherwise it gets bg_chat_other with
        // the extra left padding.
        if (ParamUtil.appendEquals(new StringBuilder(), selectedMsg.msg.senderId, "", currentUserId)) {
            shareMsgLayout.setBackgroundResource(R.mipmap.bg_chat_my_right);
            shareMsgLayout.setPadding(smallPadding, smallPadding, largePadding, smallPadding);
        } else {
            shareMsgLayout.setBackgroundResource(R.mipmap.bg_chat_other);
            shareMsgLayout.setPadding(largePadding, smallPadding, smallPadding, smallPadding);
        }
        try {
            JSONObject object = new JSONObject(selectedMsg.msg.content);
            JSONObject infoObj = object.optJSONObject("info");
            fileNameView.setText(infoObj.optString("title"));
            // The summary passes through EmojiUtils.replaceEmoji before display. If parsing fails,
            // both views keep whatever text they held from their previous bind, since the catch
            // only logs.
            fileSizeView.setText(EmojiUtils.replaceEmoji(itemView.getContext(), infoObj.optString("content")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        subContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored in selection mode. The id is read from the content again at tap
                // time, and optString gives an empty string if the key is missing.
                if (inSelectMode)
                    return;
                try {
                    JSONObject object = new JSONObject(selectedMsg.msg.content);
                    String id = object.optString("content");
                    ActivityShareMsgChatInfo.start(itemView.getContext(), id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_history_share_msg, null);
    }

    @Override
    public void initContentViews() {
        shareMsgLayout = (RelativeLayout) itemView.findViewById(R.id.contentShareMsg);
        smallPadding = DensityUtil.dpToPx(itemView.getContext(), 10);
        largePadding = DensityUtil.dpToPx(itemView.getContext(), 16);
        infoButtonView = (TextView) itemView.findViewById(R.id.textBtnInfo);
        fileNameView = (TextView) itemView.findViewById(R.id.fileName);
        fileSizeView = (TextView) itemView.findViewById(R.id.fileSize);
    }
}
