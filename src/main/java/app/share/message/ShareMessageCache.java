/*
 * Holds share state in one lazily created instance: the chosen target id and role that
 * MessageSender reads, and a message list that updateMessage adds copies to or removes from.
 * Copies get an id with a "new_msg" suffix. Removal compares the stored id with that suffix
 * stripped, or the exact id when there is no suffix.
 */
package app.share.message;

import android.content.Intent;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;

import app.chat.callback.friend.MessageTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareMessageCache {
    public static  ShareMessageCache instance;
    public static ShareMessageCache getInstance(){
        if (instance==null){
            instance=new ShareMessageCache();
        }
        return instance;
    }
    public List<PIMMsgInfo> messages = new ArrayList<>();
    /**
     * When false, MessageSender ignores targetId and targetRole and uses its default receiver with
     * role 0.
     */
    public boolean hasTarget=false;
    public int targetId;
    public int targetRole;
    public Intent intent;

    /**
     * Sorts this same list in place, so anyone holding the list sees the new order.
     */
    public List<PIMMsgInfo> getSortedMessages(){
        Collections.sort(messages, new MessageTimeComparator());
        return  messages;
    }

    public void updateMessage(PIMMsgInfo message,boolean isNew){//是否是新消息
        String msgId=message.msg.msgId;
        LogUtil.i("znh_click",""+isNew+"  "+msgId);
        if (isNew){//新消息
            // The new PIMMsgInfo is filled field by field, so later changes to the original's
            // fields do not reach the cached entry. The action object is shared by reference.
            PIMMsgInfo newMsgInfo=new PIMMsgInfo();
            newMsgInfo.msg.resCode=message.msg.resCode;
            newMsgInfo.msg.senderId=message.msg.senderId;
            newMsgInfo.msg.senderDev=message.msg.senderDev;
            newMsgInfo.msg.senderRole=message.msg.senderRole;
            newMsgInfo.msg.senderName=message.msg.senderName;
            newMsgInfo.msg.senderPic=message.msg.senderPic;
            newMsgInfo.msg.receiverId=message.msg.receiverId;
            newMsgInfo.msg.receiverDev=message.msg.receiverDev;
            newMsgInfo.msg.receiverRole=message.msg.receiverRole;
            // The id gets "new_msg" plus the current milliseconds, so "42" becomes "42new_msg123"
            // at time 123, and adding the same message twice gives distinct ids.
            newMsgInfo.msg.msgId=message.msg.msgId+"new_msg"+System.currentTimeMillis();
            newMsgInfo.msg.content=message.msg.content;
            newMsgInfo.msg.msgType=message.msg.msgType;
            newMsgInfo.msg.msgAttr=message.msg.msgAttr;
            newMsgInfo.msg.timestamp=message.msg.timestamp;
            newMsgInfo.msg.action=message.msg.action;
            newMsgInfo.msg.res_path=message.msg.res_path;
            newMsgInfo.msg.width=message.msg.width;
            newMsgInfo.msg.height=message.msg.height;
            newMsgInfo.msg.duration=message.msg.duration;
            newMsgInfo.msg.file_size=message.msg.file_size;
            newMsgInfo.msg.status=message.msg.status;
            messages.add(newMsgInfo);
        }
        //移除已有的消息
        else {
            for (int i=0;i<messages.size();i++){
                String id=messages.get(i).msg.msgId;
                // indexOf > 0 needs text before the suffix. An id that begins with "new_msg" falls
                // to the exact comparison.
                if (id.indexOf("new_msg")>0){
                    String baseId = id.substring(0, id.indexOf("new_msg"));
                    // Callers must pass the original id. For a stored "42new_msg123", a message
                    // with id "42" removes it, but one with id "42new_msg123" does not.
                    if (baseId.equals(message.msg.msgId)){
                        // Only the first match is removed. Returning at once also avoids skipping
                        // the element that shifts into slot i.
                        messages.remove(i);
                        return;
                    }
                }else {
                    if (id.equals(message.msg.msgId)){
                        messages.remove(i);
                        return;
                    }
                }
            }
        }

    }



}
