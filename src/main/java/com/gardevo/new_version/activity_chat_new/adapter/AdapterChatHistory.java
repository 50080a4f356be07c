/*
 * Feeds a RecyclerView with chat history rows, one per PIMMsgInfo in a list the caller owns.
 * getItemViewType picks a type from the sender role, the message type and, for type 500, a JSON
 * "type" field. onCreateViewHolder maps that type to one ItemHistory holder class over a shared
 * layout. onBindViewHolder then passes the holder the message, either a time to show or 0, the
 * whole list, this adapter and the background flag.
 */
package com.gardevo.new_version.activity_chat_new.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.application.Constant;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistory;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryFile;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryGIF;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryIdCard;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryImage;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryLink;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryMap;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistorySystem;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryText;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryVoice;
import com.gardevo.new_version.activity_chat_new.history_item.ItemHistoryVoide;

import java.util.List;

import org.json.JSONObject;

public class AdapterChatHistory extends RecyclerView.Adapter {

    /**
     * Held by reference rather than copied, so the caller's later changes to the list appear once
     * the adapter is notified; getItemCount reads its size each time.
     */
    private List<PIMMsgInfo> messageList;
    /**
     * Passed unchanged to every holder in setData, so rows that are already bound keep the old
     * value until they are bound again.
     */
    private boolean hasBg = false;

    public AdapterChatHistory(List<PIMMsgInfo> messageList){
        this.messageList = messageList;
    }

    public void setHasBg(boolean hasBg){
        this.hasBg = hasBg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every view type inflates this same layout; only the holder class wrapped around it
        // differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_new_hisotry,parent,false);
        if(viewType == Constant.MESSAGE_TYPE_SYSTEM){
            return new ItemHistorySystem(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_TEXT){
            return new ItemHistoryText(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_IMAGE){
            return new ItemHistoryImage(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_VOICE){
            return new ItemHistoryVoice(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_VOIDE){
            return new ItemHistoryVoide(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_FILE){
            return new ItemHistoryFile(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_GIF){
            return new ItemHistoryGIF(view);
        }
        if(viewType == Constant.MESSAGE_TYPE_LINK){
            return new ItemHistoryLink(view);
        }
        // The literal 14 is also shown as a system row.
        if(viewType == 14){
            return new ItemHistorySystem(view);
        }

        if(viewType == Constant.MESSAGE_TYPE_MAP){
            return new ItemHistoryMap(view);
        }

        if(viewType == Constant.MESSAGE_TYPE_IDCARD){
            return new ItemHistoryIdCard(view);
        }

        // Any type not matched above, such as an unknown msgType passed straight through by
        // getItemViewType, falls back to a text row.
        return new ItemHistoryText(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHistory itemHis = (ItemHistory) holder;
        PIMMsgInfo msgInfo = messageList.get(position);
        long currentTime = msgInfo.msg.timestamp / 1000;
        // time stays 0 when this message is close to the previous one
        long time = currentTime;
        // Worked case: if the current value after division is 1000000 and the previous one is
        // 900000, the gap of 100000 is at most 180000, so 0 is passed. The row at position 0
        // always keeps its own time because it has no previous row.
        if(position > 0 && currentTime - (messageList.get(position - 1).msg.timestamp / 1000) <= 180000) {
            time = 0;
        }
        itemHis.setData(position,msgInfo, time, messageList,this,hasBg);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        PIMMsgInfo msgInfo = messageList.get(position);
        // Roles 300 and 3 become system rows whatever their msgType is.
        if(msgInfo.msg.senderRole == 300 || msgInfo.msg.senderRole == 3 ){
            return Constant.MESSAGE_TYPE_SYSTEM;
        }else if(msgInfo.msg.msgType == 500){
            // For msgType 500 the content is parsed as JSON; a "type" of "15" gives an id card row
            // and "3" gives a map row.
            String json = msgInfo.msg.getContent();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String paramsType = jsonObject.optString("type");
                if(paramsType.equals("15")){
                    return Constant.MESSAGE_TYPE_IDCARD;
                }else if(paramsType.equals("3")){
                    return Constant.MESSAGE_TYPE_MAP;
                }
            }catch (Exception e){

            }
            // Content that fails to parse, or whose "type" is missing or has any other value, ends
            // up here as a text row. optString returns a non-null default, so equals is never
            // called on null.
            return Constant.MESSAGE_TYPE_TEXT;
        }else {
            // Any other message uses its own msgType as the view type, so that value must match a
            // Constant checked in onCreateViewHolder or the row shows as text.
            return msgInfo.msg.msgType;
        }
    }
}
