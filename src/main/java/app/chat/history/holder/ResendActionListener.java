/*
 * Resends a failed message when the resend popup's text is tapped. It dismisses the popup, posts a
 * ResultHolder with the holder's msgPosition to EventBus, then rebuilds a payload from the message
 * content according to the holder's msgType and hands it to MessageSender. Video, file, location
 * and card content is parsed as JSON; on malformed JSON the error is printed and nothing is sent.
 */
package app.chat.history.holder;

import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.businesscard.CardLocation;
import app.businesscard.ContactSortKey;
import app.model.ResultHolder;
import app.chat.send.MessageSender;
import app.chat.localimage.LocalImageInfo;

public class ResendActionListener implements View.OnClickListener {
    public final MessageViewHolder holder;
    public final PIMMsgInfo msgInfo;

    public ResendActionListener(MessageViewHolder holder, PIMMsgInfo data) {
        this.holder = holder;
        this.msgInfo = data;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed and the event posted before any type check, so both happen even
        // for types that send nothing or fail to parse.
        holder.resendPopup.dismiss();
        EventBus.getDefault().post(new ResultHolder(holder.msgPosition));
        // The branch follows holder.msgType, not the message itself, so the holder must carry the
        // message's type; the default 0 matches no branch and sends nothing.
        int msgType = holder.msgType;
        if (msgType == 1) {
            MessageSender.getInstance().sendText(msgInfo.msg.content);
        } else if (msgType == 2) {
            // A leading "location" is removed from the content to get the path handed to the
            // sender.
            String path = msgInfo.msg.content.replaceFirst("^location", "");
            MessageSender.getInstance().sendImage(path);
        } else if (msgType == 5) {
            String path = msgInfo.msg.content.replaceFirst("^location", "");
            MessageSender.getInstance().sendVoice(path, msgInfo.msg.duration);
        } else if (msgType == 6) {
            try {
                LocalImageInfo info = new LocalImageInfo();
                JSONObject object = new JSONObject(msgInfo.msg.content);
                // The video path comes from video and the snapshot from snapshoot, both with any
                // leading location removed; the duration comes from the message.
                info.path = object.optString("video").replaceFirst("^location", "");
                info.displayName = object.optString("snapshoot").replaceFirst("^location", "");
                info.duration = msgInfo.msg.duration;
                MessageSender.getInstance().sendVideo(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 10) {
            try {
                JSONObject object = new JSONObject(msgInfo.msg.content);
                // Files are resent by their remote_path alone.
                String path = object.optString("remote_path");
                MessageSender.getInstance().sendFile(path);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 100 || msgType == 11 || msgType == 14) {
            // these message types are not resent
        } else if (msgType == 88) {
            CardLocation location = new CardLocation();
            try {
                // Location and card payloads sit inside a nested content object, not at the top
                // level.
                JSONObject object = new JSONObject(msgInfo.msg.content).optJSONObject("content");
                location.label = object.optString("name");
                location.description = object.optString("address");
                // org.json's optDouble gives NaN for a missing coordinate.
                location.longitude = object.optDouble("longitude");
                location.latitude = object.optDouble("latitude");
                MessageSender.getInstance().sendLocation(location);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 22) {
            try {
                JSONObject object = new JSONObject(msgInfo.msg.content);
                object = object.optJSONObject("content");
                // The card fields are copied as mapped here: frientUserName to the constructor,
                // rootOrgName to email, frientUserId to count, userPhoto to address; a missing id
                // reads as 0.
                ContactSortKey sortKey = new ContactSortKey(object.optString("frientUserName"));
                sortKey.email = object.optString("rootOrgName");
                sortKey.count = object.optInt("frientUserId");
                sortKey.address = object.optString("userPhoto");
                MessageSender.getInstance().sendUserCard(sortKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
