/*
 * Renders a forwarded chat record as a bubble with a title and preview text with emoji rendered,
 * and opens the record's detail screen on tap. createContentView inflates the layout and computes
 * the dp paddings once. bindData reapplies the background and padding on every bind, then fills
 * the text from the "info" object of the content JSON.
 */
package app.chat.menu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_sharemsg_chat_info.ActivityShareMsgChatInfo;

import app.util.DensityUtil;
import app.util.EmojiUtils;

import app.util.ParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMsgHolder extends MessageViewHolder {

    public RelativeLayout container;
    /**
     * Pixel values of 10dp and 16dp from createContentView; at density 2 they are 20 and 32.
     */
    public int padding, paddingLeft;
    public TextView title, content, button;

    public ShareMsgHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final MsgInfo msg, int position) {
        container.setBackgroundResource(R.mipmap.bg_chat_other);
        container.setPadding(paddingLeft, padding, padding, padding);
        try {
            JSONObject jsonObject = new JSONObject(msg.content);
            JSONObject jsonObject1 = jsonObject.optJSONObject("info");
            // A missing "info" object makes jsonObject1 null, and the resulting exception is
            // caught below, leaving both labels as they were.
            title.setText(jsonObject1.optString("title"));
            content.setText(EmojiUtils.replaceEmoji(itemView.getContext(), jsonObject1.optString("content")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.content);
                    // The detail screen gets the top-level "content" string, not the "info" fields
                    // shown in the row.
                    ActivityShareMsgChatInfo.start(itemView.getContext(), jsonObject.optString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_share_msg, null);
        container = view.findViewById(R.id.contentShareMsg);
        padding = DensityUtil.dpToPx(itemView.getContext(), 10);
        paddingLeft = DensityUtil.dpToPx(itemView.getContext(), 16);
        button = view.findViewById(R.id.textBtnInfo);
        title = view.findViewById(R.id.fileName);
        content = view.findViewById(R.id.fileSize);
        return view;
    }

}
