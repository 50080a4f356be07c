/*
 * Renders a chat-history entry as emoji-processed text inside a speech bubble whose look depends
 * on who sent it. initView finds the text view and converts 10dp and 16dp to pixels once. setData
 * first runs the shared base binding, then sets the text. It then compares the logged-in user's id
 * with the sender id to pick the bubble background, padding and text color.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import app.util.DensityUtil;
import com.gardevo.utils.EmojiUtil;

public class ItemHistoryGIF extends ItemHistory {
    private TextView historyText;
    /**
     * Both paddings are filled in initView, so setData relies on initView having run first; before
     * that they are 0.
     */
    private int padding10;
    private int padding16;

    public ItemHistoryGIF(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_gif, null);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        historyText = itemView.findViewById(R.id.historyText);
        padding10 = DensityUtil.dp2px(itemView.getContext(),10);
        padding16 = DensityUtil.dp2px(itemView.getContext(),16);
    }

    @Override
    public void setData(int position, final PIMMsgInfo info) {
        super.setData(position,info);
        // EmojiUtil rewrites the raw content before display, so the shown text can differ from
        // info.msg.content.
        historyText.setText(EmojiUtil.replaceStrInText(itemView.getContext(),info.msg.content));
        //----------------------------------------分割，下面是处理背景气泡的-------------------------------------
        if(ConfigAppInfo.getInstance().getUserInfo().userId.equals(info.msg.senderId+"")){
            //自己
            historyText.setBackgroundResource(R.mipmap.bg_chat_say);
            // The wider 16dp inset goes on the right for the user's own messages and on the left
            // for others. The sender id is turned into a string with +"" so it can be compared
            // with the stored user id.
            historyText.setPadding(padding10,padding10,padding16,padding10);
            historyText.setTextColor(itemView.getContext().getResources().getColor(R.color.t_while));
        }else{
            //别人
            historyText.setBackgroundResource(R.mipmap.bg_chat_other);
            // Text color must be set in both branches because the same view may have been styled
            // for the other side earlier.
            historyText.setPadding(padding16,padding10,padding10,padding10);
            historyText.setTextColor(itemView.getContext().getResources().getColor(R.color.text_black));
        }
    }
}
