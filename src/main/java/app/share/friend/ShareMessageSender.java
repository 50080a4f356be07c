/*
 * Re-sends one stored message to the chosen target during an in-app share. sendMessage stamps the
 * current user as sender and the ShareMessageCache target as receiver, then posts the message on
 * EventBus. It then dispatches on FileUtils.getMsgType: text, image and video go through the
 * shared MessageSender, while audio, file and customized types call the PIM message service
 * directly. The presenter calls it once per message and advances after each successful send
 * result.
 */
package app.share.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.AudioInfo;
import com.taldalia.sdk.msg.FileInfo;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.util.LogUtil;

import app.businesscard.CardManager;
import app.model.MsgInfoHolder;
import app.org.event.NotifyListener;
import app.share.message.MessageSender;
import app.share.message.ShareMessageCache;
import app.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于发送分享的消息
 */
public class ShareMessageSender {

    public Context context;
    public ShareTarget callback;
    /**
     * Assigned by SharePresenter.readIntent rather than the constructor; the presenter reads it
     * when handling intents from other apps.
     */
    public Intent shareIntent;

    /**
     * shareIntent和context用于获取Intent中文件的路径
     *
     * @param context  上下文
     * @param callback 分享回调
     */
    public ShareMessageSender(Context context, ShareTarget callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 发送指定的消息
     *
     * @param info 消息
     */
    public void sendMessage(PIMMsgInfo info) {
        // Receiver id and role come from the cache, so SharePresenter.setTarget must run before
        // this.
        ShareMessageCache cache = ShareMessageCache.getInstance();
        //对消息设置好发送者信息
        info.msg.senderId = CardManager.getInstance().getUserId();
        info.msg.senderName = CardManager.getInstance().cardInfo.name;
        info.msg.senderPic = CardManager.getInstance().cardInfo.avatarUrl;
        // The sender fields above are overwritten with the logged-in user's id, name and avatar.
        info.msg.receiverId = cache.targetId;
        info.msg.receiverRole = cache.targetRole;

        // Posted before sending, with the sender and receiver fields already updated.
        EventBus.getDefault().post(new MsgInfoHolder(3, info));

        // Types 100, 11 and 14, and any type not listed below, fall through without sending
        // anything.
        int type = FileUtils.getMsgType(info.msg);
        String content;
        if (type == 1) {
            content = info.msg.content;
            MessageSender.getInstance().sendText(content, false);
        } else if (type == 2) {
            String path;
            // Content prefixed with "location" holds a local path, and the prefix is stripped off.
            // For example, "location" followed by a path leaves just that path; other content is
            // used unchanged.
            if (info.msg.content.startsWith("location")) {
                path = info.msg.content.substring("location".length());
            } else {
                path = info.msg.content;
            }
            MessageSender.getInstance().sendImage(path, info.msg.height, info.msg.width, false);
        } else if (type == 5) {
            // Audio is not uploaded again. The stored remote path and duration are wrapped in
            // AudioInfo and sent directly to MessageSender's current receiver.
            MessageSender audioSender = MessageSender.getInstance();
            content = info.msg.content;
            int duration = info.msg.duration;
            AudioInfo audio = new AudioInfo();
            audio.remote_path = content;
            audio.duration = duration;
            MsgAction action = MsgAction.CreateMsgActionObj();
            action.read_req_flag = 0;
            int reqId = PIMManager.getInstance().getMessageService()
                    .SendAudioMessage(audioSender.getReceiverId(), audioSender.getReceiverRole(), audio, action, 0);
            LogUtil.i("znh_send", "rqsid=" + reqId + "   duration" + audio.duration);
            // A request id of 0 counts as a failed send and is reported through MessageSender's
            // listener as a not-done state. With the presenter's callback registered, that ends
            // the share with the send-failure text.
            if (reqId == 0) {
                NotifyListener listener = audioSender.listener;
                if (listener != null) {
                    listener.onStateChanged(false, "\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
                }
            }
        } else if (type == 6) {
            try {
                String videoInfo = info.msg.content;
                // Only content shaped like a JSON object is parsed. Anything else, or malformed
                // JSON, sends nothing.
                if (videoInfo.startsWith("{") && videoInfo.endsWith("}")) {
                    JSONObject json = new JSONObject(videoInfo);
                    String snapShot = json.optString("snapshoot");
                    String video = json.optString("video");
                    // Both the video path and the snapshot path lose a leading "location" prefix;
                    // an empty snapshot is left as it is.
                    if (video.startsWith("location")) {
                        video = video.substring("location".length());
                    }
                    if (!TextUtils.isEmpty(snapShot) && snapShot.startsWith("location")) {
                        snapShot = snapShot.substring("location".length());
                    }
                    MessageSender.getInstance()
                            .sendVideo(video, snapShot, info.msg.duration, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (type == 10) {
            try {
                // File content must be JSON with remote_path, file_name and size. Missing keys
                // fall back to optString's empty string and optInt's 0.
                JSONObject json = new JSONObject(info.msg.content);
                String remotePath = json.optString("remote_path");
                String fileName = json.optString("file_name");
                int fileSize = json.optInt("size");
                FileInfo fileInfo = new FileInfo();
                fileInfo.remote_path = remotePath;
                fileInfo.size = fileSize;
                fileInfo.file_name = fileName;

                MsgAction action = MsgAction.CreateMsgActionObj();
                // Asks for a delivery receipt, as the customized sends below do; the audio send
                // instead sets read_req_flag to 0.
                action.need_receipt = true;
                PIMManager.getInstance().getMessageService()
                        .SendFileMessage(cache.targetId, cache.targetRole, fileInfo, action, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == 100 || type == 11 || type == 14) {
            // 这几类消息不转发
        } else if (type == 88) {
            MsgAction action = MsgAction.CreateMsgActionObj();
            action.need_receipt = true;
            // The raw content is forwarded unchanged as a customized message. Types 23 and 24
            // below do the same, and type 22 reads the content through getContent.
            PIMManager.getInstance().getMessageService().SendCustomizedMesasge(
                    cache.targetId, cache.targetRole, info.msg.content, action, 0);
        } else if (type == 24 || type == 23) {
            MsgAction action = MsgAction.CreateMsgActionObj();
            action.need_receipt = true;
            PIMManager.getInstance().getMessageService().SendCustomizedMesasge(
                    cache.targetId, cache.targetRole, info.msg.content, action, 0);
        } else if (type == 22) {
            MsgAction action = MsgAction.CreateMsgActionObj();
            action.need_receipt = true;
            PIMManager.getInstance().getMessageService().SendCustomizedMesasge(
                    cache.targetId, cache.targetRole, info.msg.getContent(), action, 0);
        }
    }
}
