/*
 * Handles the popup's send-all button by folding every selected message into one combined message
 * and opening the share screen with it. The body has the same shape as the collect action's: a
 * JSON array of the raw messages plus an info object holding a title and newline-joined
 * "sender:preview" text. A "type" of "25" is added to that body. It becomes the content of a new
 * type-500 message from the current card owner to the cache's target, and the cache is left
 * holding only that message when ActivityShare starts.
 */
package app.chat.input;

import android.content.Intent;
import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_share.ActivityShare;
import com.gardevo.application.PJIMApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.businesscard.CardManager;
import app.chat.send.EmojiState;
import app.model.VisibilityHolder;
import app.share.message.ShareMessageCache;
import app.util.MessageTokenParser;
import app.util.TokenTextReplacer;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

public class GroupShareClickListener implements View.OnClickListener {
    private final ChatEditFragment fragment;

    public GroupShareClickListener(ChatEditFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        ShareMessageCache shareMessageCache = ShareMessageCache.getInstance();
        // Mode and group name are read once up front and used only to pick the title.
        int joinMode = EmojiState.getInstance().mode;
        String groupName = EmojiState.getInstance().text;
        List<PIMMsgInfo> sorted = shareMessageCache.getSortedMessages();

        JSONObject body = new JSONObject();
        try {
            body.put("type", "25");
            JSONObject info = new JSONObject();
            JSONArray content = new JSONArray();
            String text = "";
            // Each message adds its JSON to content and a "sender:preview" line to text, with the
            // user's own messages labelled by card nickname; lines after the first are preceded by
            // a newline.
            for (int i = 0; i < sorted.size(); i++) {
                Gson gson = new Gson();
                content.put(gson.toJson(sorted.get(i).msg));
                String senderName = sorted.get(i).msg.senderName;
                if(sorted.get(i).msg.senderId== CardManager.getInstance().getUid()){
                    senderName=CardManager.getInstance().getCardInfo().nickname;
                }
                if (i == 0) {
                    text = senderName + ":" +
                            (d.u.AppUtils.messagePreview(sorted.get(i).msg.msgType, sorted.get(i).msg.content));
                } else {
                    text += "\n" + senderName + ":" +
                            (d.u.AppUtils.messagePreview(sorted.get(i).msg.msgType, sorted.get(i).msg.content));
                }
            }
            // TokenTextReplacer runs first and MessageTokenParser second over the joined preview
            // text.
            text = TokenTextReplacer.getInstance().replaceTokens(text).toString();
            text = MessageTokenParser.getInstance().replaceTokens(text).toString();
            // Mode 2 uses the plain group title; other modes format the title from the group name
            // and the user's nickname.
            if(joinMode==2){
                info.put("title",PJIMApplication.getAppString(R.string.groupmsg));
            }else{
                info.put("title",PJIMApplication.getFormattedAppString(R.string.groupmsguser,groupName, CardManager.getInstance().getCardInfo().nickname));
            }
            info.put("content", text);
            body.put("content", content);
            body.put("info", info);
        } catch (Exception e) {
            // A JSON failure is only logged, and the combined message is still built with whatever
            // body existed at that point.
            e.printStackTrace();
        }

        final PIMMsgInfo messageInfo = new PIMMsgInfo();
        messageInfo.msg.msgType = 500;
        messageInfo.msg.senderId = CardManager.getInstance().getUid();
        // The sender is named with the card's name, while the preview lines above use its
        // nickname.
        messageInfo.msg.senderName = CardManager.getInstance().getCardInfo().name;
        messageInfo.msg.senderPic = CardManager.getInstance().getCardInfo().avatar;
        messageInfo.msg.receiverId = shareMessageCache.targetId;
        messageInfo.msg.receiverRole = shareMessageCache.targetRole;
        messageInfo.msg.content = body.toString();
        // The cache is cleared only after the body has been built from its contents, then holds
        // just the combined message for the share screen.
        shareMessageCache.messages.clear();
        shareMessageCache.messages.add(messageInfo);
        // The action bar is hidden before the share screen starts, and the popup is dismissed
        // last.
        EventBus.getDefault().post(new VisibilityHolder(false));
        Intent intent = new Intent(fragment.getContext(), ActivityShare.class);
        intent.setAction("app_share");
        fragment.getContext().startActivity(intent);
        fragment.sharePopup.dismiss();
    }
}
