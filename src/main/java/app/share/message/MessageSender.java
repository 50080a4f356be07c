/*
 * Sends text, image, video and file messages through the PIMManager message service to the target
 * chosen in ShareMessageCache, or to defaultReceiverId when none is chosen. Videos and files are
 * uploaded first with ImageUploadRequest and then sent from the upload callback with the returned
 * remote path. Failures pass an error string to the optional NotifyListener. sendText and sendFile
 * also pass a PIMMsgInfo copy of the outgoing message once the service accepts it, and
 * sendLocalVideo passes one before its upload starts. One shared instance is created by
 * getInstance, and ImageSendCallback reads its fields.
 */
package app.share.message;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.FileInfo;
import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.VideoInfo;
import com.taldalia.sdk.util.LogUtil;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.businesscard.CardManager;
import app.chat.localimage.LocalImageInfo;
import app.org.event.NotifyListener;

import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static MessageSender instance;

    public MessageSender(){
        new ArrayList<>();
    }

    public static MessageSender getInstance(){
        if (instance==null){
            instance=new MessageSender();
        }
        return instance;
    }
    /**
     * Receiver used when ShareMessageCache has no target selected.
     */
    public int defaultReceiverId=0;
    /**
     * Image dimensions that ImageSendCallback passes to sendImage; both default to 200.
     */
    public int width = 200, height = 200;

    /**
     * Optional. Each report is skipped when it is null.
     */
    public NotifyListener listener;

    /**
     * 消息发送的目标ID
     */
    public int getReceiverId(){
        // The shared cache is read on each call, so a target chosen later applies to the next
        // send.
        if (!ShareMessageCache.getInstance().hasTarget){//没有选择目标
            return defaultReceiverId;
        }else {
            return ShareMessageCache.getInstance().targetId;
        }
    }
    /**
     * 消息发送的目标角色
     */
    public int getReceiverRole(){
        if (!ShareMessageCache.getInstance().hasTarget){
            return 0;
        }else {
            return ShareMessageCache.getInstance().targetRole;
        }
    }

    /**
     * 发送文字消息
     */
    public void sendText(String content,boolean readReceipt) {
        PIMMsgInfo msgInfo = new PIMMsgInfo();
        // This PIMMsgInfo never reaches the service. It is the local copy handed to the listener,
        // while SendTextMessage below does the actual send.
        msgInfo.msg.msgType = 1;
        msgInfo.msg.receiverId = getReceiverId();
        msgInfo.msg.receiverRole=getReceiverRole();
        msgInfo.msg.content = content;
        // Milliseconds times 1000, so 1,234 ms gives 1,234,000.
        msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;//微秒
        msgInfo.msg.senderId = CardManager.getInstance().getUid();
        msgInfo.msg.senderName= CardManager.getInstance().cardInfo.name;
        msgInfo.msg.senderPic=CardManager.getInstance().cardInfo.icon;
        msgInfo.msg.senderRole=1;
        MsgAction msg_action = MsgAction.CreateMsgActionObj();
        //设置已读回执标志
        if (readReceipt){
            msg_action.read_req_flag = 1;
        }else {
            msg_action.read_req_flag = 0;
        }
        msgInfo.msg.action=msg_action;
        int rqsid = PIMManager.getInstance().getMessageService().SendTextMessage(getReceiverId(),getReceiverRole(),content, msg_action, 0);
        //rqsid为0表示发送失败
        if (rqsid==0){
            if (listener != null) {
                msgInfo.msg.msgId= String.valueOf(rqsid);
                listener.onStateChanged(false, "发送失败，请检查网络状态");
            }
            return;
        }
        // On success the local copy's id is the request id plus "sending", so request id 57 gives
        // "57sending", and the listener receives the copy with true.
        msgInfo.msg.msgId= String.valueOf(rqsid)+"sending";
        if (listener != null) {
            listener.onStateChanged(true, msgInfo);
        }
    }

    /**
     * 发送图片消息
     */
    public void sendImage(String path,int height,int width,boolean readReceipt) {
        // path must already be a remote path returned by an upload. It is stored with
        // setRemote_path, and nothing is uploaded here.
        ImageInfo imageInfo=new ImageInfo();
        imageInfo.height = height;
        imageInfo.width = width;
        imageInfo.setRemote_path(path);
        MsgAction msg_action = MsgAction.CreateMsgActionObj();
        if (readReceipt){
            msg_action.read_req_flag = 1;
        }else {
            msg_action.read_req_flag = 0;
        }
        int rqsid = PIMManager.getInstance().getMessageService().SendImageMessage(getReceiverId(),getReceiverRole(), imageInfo, msg_action, 0);
        // Only failure is reported. A successful image send makes no listener call and no local
        // copy.
        if (rqsid==0){
            if (listener != null) {
                listener.onStateChanged(false, "发送失败，请检查网络状态");
            }
        }
    }

    /**
     * 发送视频消息
     */
    public final void sendLocalVideo(final String smallVideoPath, final LocalImageInfo videoInfo,boolean readReceipt) {
        // The content JSON here holds the local video path. sendVideo later builds a new one with
        // the uploaded path.
        final JSONObject object = new JSONObject();
        try {
            object.put("video", videoInfo.path);
            object.put("snapshoot", smallVideoPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final PIMMsgInfo msgInfo = new PIMMsgInfo();
        msgInfo.msg.receiverId = getReceiverId();
        msgInfo.msg.receiverRole=getReceiverRole();
        msgInfo.msg.senderId = CardManager.getInstance().getUid();
        msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;//微秒
        msgInfo.msg.msgType = 6;
        msgInfo.msg.res_path = videoInfo.path;
        msgInfo.msg.content = object.toString();
        // Duration is narrowed to int, here and again when sendVideo is called.
        msgInfo.msg.duration=(int)videoInfo.duration;
        // The read-receipt choice is kept in msg.status here, as in sendFile. The MsgAction flag
        // is only set later, in sendVideo.
        if (readReceipt){
            msgInfo.msg.status = 1;
        }else {
            msgInfo.msg.status = 0;
        }
        // The listener sees the message under the fixed id "video_sending" before the upload
        // starts. If the upload then fails, the listener also gets a false report with the server
        // message.
        msgInfo.msg.msgId = "video_sending";
        if (listener != null) {
            listener.onStateChanged(true, msgInfo);
        }
        ImageUploadRequest uploadRequest = new ImageUploadRequest();
        uploadRequest.file = new File(videoInfo.path);
        // Videos upload with type 2; sendFile uses type 3.
        uploadRequest.uploadType = 2;
        uploadRequest.send(new FileInfoParser(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                FileInfoParser response= (FileInfoParser) baseResponse;
                if (baseResponse.code == 0) {
                    if (readReceipt){
                        msgInfo.msg.status = 1;
                    }else {
                        msgInfo.msg.status = 0;
                    }
                    // The remote video path and the snapshot path given to this method are passed
                    // on to sendVideo.
                    sendVideo(response.path, smallVideoPath, (int) videoInfo.duration,readReceipt);
                } else if (listener != null) {
                    listener.onStateChanged(false, response.message);
                }
            }
        });
    }

    /**
     * 发送视频消息
     */
    public void sendVideo(final String destFilePath, final String smallVideoPath, final int duration,boolean readReceipt) {
        final JSONObject object = new JSONObject();
        try {
            object.put("video", destFilePath);
            object.put("snapshoot", smallVideoPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // remote_path carries the whole JSON text with the "video" and "snapshoot" keys, not a
        // bare path.
        VideoInfo videoInfo=new VideoInfo();
        videoInfo.remote_path=object.toString();
        videoInfo.duration=duration;
        MsgAction msg_action = MsgAction.CreateMsgActionObj();
        //设置已读回执标志
        if (readReceipt){
            msg_action.read_req_flag = 1;
        }else {
            msg_action.read_req_flag = 0;
        }
        int rqsid = PIMManager.getInstance().getMessageService().SendVideoMessage(getReceiverId(), getReceiverRole(),videoInfo, msg_action, 0);
        LogUtil.i("znh_send","rqsid="+rqsid+"   duration"+videoInfo.duration);
        // Success is not reported here. When the call came through sendLocalVideo, the listener
        // already has the local copy.
        if (rqsid==0){
            if (listener != null) {
                listener.onStateChanged(false, "发送失败，请检查网络状态");
            }
        }
    }


    /**
     * 发送文件消息
     */
    public void sendFile(final String destPath,final boolean readReceipt){
        // The message is only built and sent inside the upload callback, once the remote path is
        // known.
        final File file = new File(destPath);
        ImageUploadRequest uploadRequest = new ImageUploadRequest();
        uploadRequest.file = file;
        uploadRequest.uploadType = 3;
        uploadRequest.send(new FileInfoParser(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                FileInfoParser response= (FileInfoParser) baseResponse;
                if (baseResponse.code==0){
                    String destFilePath = response.path;
                    final PIMMsgInfo msgInfo=new PIMMsgInfo();
                    msgInfo.msg.receiverId=getReceiverId();
                    msgInfo.msg.receiverRole=getReceiverRole();
                    msgInfo.msg.senderId = CardManager.getInstance().getUid();
                    msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;//微秒
                    msgInfo.msg.msgType = 10;
                    msgInfo.msg.res_path = destFilePath;
                    if (readReceipt){
                        msgInfo.msg.status = 1;
                    }else {
                        msgInfo.msg.status = 0;
                    }
                    // The local copy's content repeats the size, remote path and name that
                    // FileInfo carries to the service. file.length() returns 0 if the file no
                    // longer exists.
                    final JSONObject object = new JSONObject();
                    try {
                        object.put("size", file.length());
                        object.put("remote_path", destFilePath);
                        object.put("file_name", file.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msgInfo.msg.content=object.toString();

                    FileInfo fileInfo=new FileInfo();
                    fileInfo.remote_path=destFilePath;
                    fileInfo.size=file.length();
                    fileInfo.file_name=file.getName();
                    MsgAction msg_action = MsgAction.CreateMsgActionObj();
                    //设置已读回执标志
                    if (readReceipt){
                        msg_action.read_req_flag = 1;
                    }else {
                        msg_action.read_req_flag = 0;
                    }
                    int rqsid = PIMManager.getInstance().getMessageService().SendFileMessage(getReceiverId(), getReceiverRole(),fileInfo, msg_action, 0);
                    LogUtil.i("znh_send","rqsid="+rqsid);
                    if (rqsid==0){
                        if (listener != null) {
                            msgInfo.msg.msgId=""+String.valueOf(rqsid);
                            listener.onStateChanged(false, "发送失败，请检查网络状态");
                        }
                        return;
                    }
                    // Same id scheme as sendText: request id 57 gives "57sending".
                    msgInfo.msg.msgId=String.valueOf(rqsid)+"sending";
                    if (listener != null) {
                        listener.onStateChanged(true, msgInfo);
                    }
                }else {
                    // On an upload failure the server message is passed instead, and no message is
                    // sent.
                    if (listener != null) {
                        listener.onStateChanged(false, response.message);
                    }
                }

            }
        });
    }


}
