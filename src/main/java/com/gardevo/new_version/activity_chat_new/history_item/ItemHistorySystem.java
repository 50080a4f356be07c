/*
 * Shows a centered system line in the history, such as a recall notice. contentView inflates the
 * layout and finds the text view there. setData runs the base binding, centers the content and
 * hides the name and both avatars. For msgType 14 it builds a recall notice, worded for the
 * current user or naming the sender; for any other type it shows the raw content. The text color
 * follows the inherited hasBg flag.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;

public class ItemHistorySystem extends ItemHistory {
    private TextView centerSystemTx;

    public ItemHistorySystem(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_chat_history_system, null);
        // Looking the view up on the freshly inflated layout means centerSystemTx is set as soon
        // as contentView runs, with no initView override needed.
        centerSystemTx = view.findViewById(R.id.centerSystemTx);
        return view;
    }

    @Override
    public void setData(int position, PIMMsgInfo info) {
        super.setData(position,info);
        centerLayout.setGravity(Gravity.CENTER);
        useNameLeft.setVisibility(View.GONE);
        // The avatars are made INVISIBLE rather than GONE, so they keep their space while the name
        // is removed entirely.
        userIconLeft.setVisibility(View.INVISIBLE);
        userIconRight.setVisibility(View.INVISIBLE);
        if(info.msg.msgType==14){
            // The sender id is made a string with +"" for comparison with the stored user id. A
            // match gives the "you recalled a message" wording.
            if(ConfigAppInfo.getInstance().getUserInfo().userId.equals(info.msg.senderId+"")){
                centerSystemTx.setText("你撤回了一条消息");
            }else{
                centerSystemTx.setText("\""+info.msg.senderName+"\"撤回了一条消息");
            }
        }else{
            centerSystemTx.setText(info.msg.content);
        }
        // hasBg comes from the base class and selects between the two time-text colors.
        if(hasBg){
            centerSystemTx.setTextColor(itemView.getContext().getResources().getColor(R.color.text_time));
        }else{
            centerSystemTx.setTextColor(itemView.getContext().getResources().getColor(R.color.text_time_nor));
        }
    }
}
