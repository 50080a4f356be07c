/*
 * Builds outgoing chat messages (text, voice, location, contact card, video, image and file) for
 * the chat that ToolChatListener currently reports, and sends them through the PIMManager message
 * service. Each send first fills a PIMMsgInfo as the local copy, with the receiver, the sender
 * taken from ConfigAppInfo, a microsecond timestamp and a status, and then reports it to the
 * single registered PjimSendLisener. Text, location and card messages go to the SDK at once, and
 * the listener gets the outcome. Voice, video, image and file messages are shown first and then
 * uploaded through PackUpLoadUp, and the SDK message is sent from the upload callback. For video,
 * image and file, a temporary "sending" id travels with the upload as tagUpFloag so that
 * changeSendId can later swap it for the real one. Video uploads its thumbnail and then the video
 * itself, chained in that order.
 */
package com.gardevo.new_version.activity_chat_new.chat_utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.AudioInfo;
import com.taldalia.sdk.msg.FileInfo;
import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.VideoInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.application.Constant;
import com.gardevo.entity.Contacts;
import com.gardevo.entity.MyLocationInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadUp;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that every caller shares, so the listener and the image size fields below belong to
 * all callers at once.
 */
public class ToolSendChat {

    /**
     * Size reported for the next image message. The constructor sets it to 200, each sendImage
     * call resets it to 200, and it is then overwritten with the decoded bitmap's size when
     * decoding works.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * The one receiver of send outcomes. Every notification is guarded by a null check, so while
     * this is null, results are dropped without error.
     */
    private PjimSendLisener listener;
    private static ToolSendChat instance;

    private ToolSendChat() {
        imageWidth = 200;
        imageHeight = 200;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ToolSendChat getInstance() {
        if (instance == null) {
            instance = new ToolSendChat();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener. Results of uploads already under way go to whichever listener
     * is set when their callbacks run.
     */
    public void setListener(PjimSendLisener listener) {
        this.listener = listener;
    }

    /*
       发送消息
    */
    public void sendText(String content) {
        // The local copy is built before the SDK call so that, on success, the listener gets a
        // message object ready to display.
        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        pimMsgInfo.msg.msgType = Constant.MESSAGE_TYPE_TEXT;

        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        pimMsgInfo.msg.content = content;
        // The clock is read in milliseconds and multiplied by 1000, so 1,234 ms becomes 1,234,000.
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        // userId is a string and is parsed here. If it is not a decimal int, a
        // NumberFormatException is thrown before anything is sent or reported.
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
        pimMsgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
        // The sender role is fixed at 1 for every message built in this class.
        pimMsgInfo.msg.senderRole = 1;

        MsgAction msgAction = MsgAction.CreateMsgActionObj();
        // status and need_receipt always agree. When a read callback is wanted, the local copy
        // gets 1 and the outgoing action asks for a receipt.
        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
            msgAction.need_receipt = true;//是否已读；
        } else {
            pimMsgInfo.msg.status = 0;
            msgAction.need_receipt = false;//是否已读；
        }

        // The SDK returns a request id. This code treats 0 as failure and any other value as
        // accepted.
        int rqsid = PIMManager.getInstance().getMessageService().SendTextMessage(ToolChatListener.getInstance().getChatId(),//接收方id
                ToolChatListener.getInstance().getChatType(), //接收方角色
                content,//内容
                msgAction,
                0);
        // On failure the listener gets false and a failure message string rather than the message
        // object, and the id is set to "0send_err" only when a listener exists.
        if (rqsid == 0) {
            if (listener != null) {
                pimMsgInfo.msg.msgId=rqsid+"send_err";
                listener.sendResult(false, "发送失败，请检查网络状态");
            }
        } else {
            // The request id becomes the display id, so request 57 gives "57sending".
            pimMsgInfo.msg.msgId=rqsid+"sending";
            if (listener != null) {
                listener.sendResult(true, pimMsgInfo);
            }
        }
    }

    //发送语音
    public void sendVoice(String res_path, int duration) {
        LogUtil.i("znh_send", "send voice=" + res_path + "   duration" + duration);

        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        pimMsgInfo.msg.msgType = Constant.MESSAGE_TYPE_VOICE;

        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        pimMsgInfo.msg.res_path = res_path;
        // The "location" prefix marks content as a local path, so "/a.amr" becomes
        // "location/a.amr" until the upload supplies a remote path.
        pimMsgInfo.msg.content = "location" + res_path;
        pimMsgInfo.msg.duration = duration;
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
        pimMsgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
        pimMsgInfo.msg.senderRole = 1;

        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
        } else {
            pimMsgInfo.msg.status = 0;
        }

        // Every voice message starts with this same fixed id, whereas video, image and file build
        // theirs from the clock.
        pimMsgInfo.msg.msgId="voice_sending";
        // The listener is told of success before the upload starts, so the voice entry appears at
        // once while the file is still uploading.
        if (listener != null) {
            listener.sendResult(true, pimMsgInfo);//更新显示语音
        }

        PackUpLoadUp packUpLoadUp = new PackUpLoadUp();
        packUpLoadUp.file = new File(res_path);
        // Uses upload type 3, the same type that sendFile uses.
        packUpLoadUp.setType(3);
        // The upload is asynchronous, and everything in result() runs later in the HTTP callback,
        // after this method has returned.
        packUpLoadUp.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {//上传语音完成后
                PackUpLoadDown rsp = (PackUpLoadDown) down;
                String remotePath = "";
                // A code of 0 means the upload worked and rsp.path holds the remote location. Any
                // other code goes to the else branch.
                if (down.code == 0) {
                    remotePath = rsp.path;

                    AudioInfo audioInfo = new AudioInfo();
                    audioInfo.remote_path = remotePath;
                    audioInfo.duration = duration;
                    MsgAction msgAction = MsgAction.CreateMsgActionObj();
                    if (ToolChatListener.getInstance().isHasNeedCallBack()) {
                        msgAction.need_receipt = true;//是否已读；
                    } else {
                        msgAction.need_receipt = false;//是否已读；
                    }

                    // The receiver is read from the local copy rather than from ToolChatListener,
                    // so the message goes to the chat that was current when sendVoice was called,
                    // even if the user has switched chats since.
                    int rqsid = PIMManager.getInstance().getMessageService().SendAudioMessage(pimMsgInfo.msg.receiverId,//接收方id
                            pimMsgInfo.msg.receiverRole, //接收方角色
                            audioInfo,//内容
                            msgAction,
                            0);
                    LogUtil.i("znh_send", "rqsid=" + rqsid + "   duration" + audioInfo.duration);
                    // On SDK failure the listener gets false. On success only the local copy's
                    // msgId changes, and the listener is not called again.
                    if (rqsid == 0) {
                        if (listener != null) {
                            pimMsgInfo.msg.msgId=rqsid+"send_err";
                            listener.sendResult(false, "发送失败，请检查网络状态");//更新显示错误语音
                        }
                    } else {
                        pimMsgInfo.msg.msgId=rqsid+"sending";
                    }
                } else {
                    if (listener != null) {
                        // An upload failure passes the server's error text from rsp.errStr, not
                        // the fixed network message.
                        listener.sendResult(false, rsp.errStr);
                    }
                }
            }
        });
    }

    //发送位置
    public void sendMap(MyLocationInfo locationInfo) {
        // The payload has the shape
        // {"type":"3","content":{"name","address","longitude","latitude"}}, where the address
        // comes from the location's description and the type is a string, not a number.
        JSONObject content = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("name", locationInfo.name);
            data.put("address", locationInfo.description);
            data.put("longitude", locationInfo.longitude);
            data.put("latitude", locationInfo.latitude);
            content.put("type", "3");//3为地图
            content.put("content", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        // Location and card messages both use msgType 500, and only the "type" field inside the
        // JSON content differs: "3" here and "15" for cards.
        pimMsgInfo.msg.msgType = 500;

        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        pimMsgInfo.msg.content = content.toString();
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
        pimMsgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
        pimMsgInfo.msg.senderRole = 1;

        MsgAction msgAction = MsgAction.CreateMsgActionObj();
        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
            msgAction.need_receipt = true;//是否已读；
        } else {
            pimMsgInfo.msg.status = 0;
            msgAction.need_receipt = false;//是否已读；
        }

        // The whole JSON object is sent as a customized message string, the same string stored in
        // the local copy's content.
        int rqsid = PIMManager.getInstance().getMessageService().SendCustomizedMesasge(ToolChatListener.getInstance().getChatId(),//接收方id
                ToolChatListener.getInstance().getChatType(), //接收方角色
                content.toString(),
                msgAction,
                0);
        // Here the failure id is plain "0" rather than "0send_err" as in sendText.
        if (rqsid == 0) {
            pimMsgInfo.msg.msgId=String.valueOf(rqsid);
            if (listener != null) {
                listener.sendResult(false, "发送失败，请检查网络状态");
            }
        } else {
            pimMsgInfo.msg.msgId=String.valueOf(rqsid)+"sending";
            if (listener != null) {
                listener.sendResult(true, pimMsgInfo);
            }
        }
    }

    //发送名片
    public void sendIdCard(Contacts contacts) {

        // The payload has the shape
        // {"type":"15","content":{"frientUserName","rootOrgName","frientUserId","userPhoto"}}.
        JSONObject content = new JSONObject();
        try {
            content.put("type", "15");//15为名片
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("frientUserName", contacts.getUserName());
            jsonObject.put("rootOrgName", contacts.orgName);
            jsonObject.put("frientUserId", contacts.getId());
            // picJsonArrStr is added as a String, so userPhoto holds that text as a JSON string,
            // not as a nested array.
            jsonObject.put("userPhoto", contacts.picJsonArrStr);
            content.put("content", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        pimMsgInfo.msg.msgType = 500;
        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        // The timestamp is set in microseconds, as in the other send methods.
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        pimMsgInfo.msg.content = content.toString();
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
        pimMsgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
        pimMsgInfo.msg.senderRole = 1;

        MsgAction msgAction = MsgAction.CreateMsgActionObj();
        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
            msgAction.need_receipt = true;//是否已读；
        } else {
            pimMsgInfo.msg.status = 0;
            msgAction.need_receipt = false;//是否已读；
        }

        // Sent by the same customized-message call as a location, so only the JSON content tells
        // the two apart.
        int rqsid = PIMManager.getInstance().getMessageService().SendCustomizedMesasge(ToolChatListener.getInstance().getChatId(),//接收方id
                ToolChatListener.getInstance().getChatType(), //接收方角色
                content.toString(),
                msgAction,
                0);
        if (rqsid == 0) {
            if (listener != null) {
                pimMsgInfo.msg.msgId=String.valueOf(rqsid);
                listener.sendResult(false, "发送失败，请检查网络状态");
            }
        } else {
            pimMsgInfo.msg.msgId=rqsid+"sending";
            if (listener != null) {
                listener.sendResult(true, pimMsgInfo);
            }
        }
    }

    /**
     * Shows the video at once with local paths, then uploads the thumbnail and hands off to
     * upVideoPack, which uploads the video and sends the SDK message.
     */
    public void sendVideo(final ImageBean imgBean) {
        JSONObject content = new JSONObject();
        try {
            // Both paths carry the "location" prefix, marking them as local until the upload
            // callbacks replace them with remote URLs.
            content.put("video", "location" + imgBean.getPath());
            content.put("snapshoot", "location" + imgBean.getVideoThumbnail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("znh_send_video", "video=" + content.toString());

        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        // Unlike text, image and voice messages, no sender name or photo is set on this local
        // copy.
        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        pimMsgInfo.msg.msgType = Constant.MESSAGE_TYPE_VOIDE;
        pimMsgInfo.msg.res_path = imgBean.getPath();
        pimMsgInfo.msg.content = content.toString();
        pimMsgInfo.msg.duration = imgBean.getDuration();

        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
        } else {
            pimMsgInfo.msg.status = 0;
        }

        // The temporary id comes from the clock, so 1234 ms gives "1234sending". It is also the
        // tag that later lets changeSendId find this entry.
        pimMsgInfo.msg.msgId=System.currentTimeMillis()+"sending";
        if (listener != null) {
            listener.sendResult(true, pimMsgInfo);//更新显示视频
        }


        PackUpLoadUp packUpLoadUp = new PackUpLoadUp();
        // Removes a leading "location" marker, if any, so the path points at the file itself.
        File simpFile = new File(imgBean.getVideoThumbnail().replaceFirst("^location", ""));

        packUpLoadUp.file = simpFile;
        // The thumbnail goes up with type 1, the same type that sendImage uses for pictures.
        packUpLoadUp.setType(1);
        PackUpLoadDown packUpLoadDown = new PackUpLoadDown();
        // The temporary id rides along on the response object, and the callback reads it back from
        // rsp.tagUpFloag.
        packUpLoadDown.tagUpFloag = pimMsgInfo.msg.msgId;
        packUpLoadUp.start(packUpLoadDown, new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {//上传缩略图完成后
                PackUpLoadDown rsp = (PackUpLoadDown) down;
                String remotePath = "";
                // If the thumbnail upload fails, remotePath stays empty and the video is still
                // uploaded, with an empty snapshoot.
                if (down.code == 0) {
                    remotePath = rsp.path;
                }
                LogUtil.i("znh_send_video", "video simp img=" + rsp.code);
                // Chains the second upload, passing the thumbnail URL, the temporary id, and the
                // receiver taken from the local copy.
                upVideoPack(remotePath, rsp.tagUpFloag, imgBean.getPath(), imgBean.getDuration(), pimMsgInfo.msg);
            }
        });
    }

    //上传视频
    public void upVideoPack(final String simp_url, String tagUpFloag, String videoLocalPath, final int duration, final MsgInfo msg) {
        // The video path may carry the same "location" prefix, which is stripped the same way as
        // for the thumbnail.
        File file = new File(videoLocalPath.replaceFirst("^location", ""));
        LogUtil.i("znh_send_video", file.getPath() + "------" + file.exists());

        PackUpLoadUp packUpLoadUp2 = new PackUpLoadUp();
        packUpLoadUp2.file = file;
        // The video file itself uses upload type 2.
        packUpLoadUp2.setType(2);
        PackUpLoadDown packUpLoadDown2 = new PackUpLoadDown();
        packUpLoadDown2.tagUpFloag = tagUpFloag;
        packUpLoadUp2.start(packUpLoadDown2, new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackUpLoadDown rsp = (PackUpLoadDown) down;
                String remotePath = "";
                if (down.code == 0) {
                    remotePath = rsp.path;

                    // Builds {"video":remote video URL,"snapshoot":thumbnail URL}, the same shape
                    // the local copy uses, but with remote paths.
                    JSONObject content = new JSONObject();
                    try {
                        content.put("video", remotePath);
                        content.put("snapshoot", simp_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    VideoInfo videoInfo = new VideoInfo();
                    // remote_path carries this JSON text rather than a plain URL, so the receiver
                    // gets both URLs in one field.
                    videoInfo.remote_path = content.toString();
                    videoInfo.duration = duration;
                    MsgAction msgAction = MsgAction.CreateMsgActionObj();
                    if (ToolChatListener.getInstance().isHasNeedCallBack()) {
                        msgAction.need_receipt = true;//是否已读；
                    } else {
                        msgAction.need_receipt = false;//是否已读；
                    }

                    int rqsid = PIMManager.getInstance().getMessageService().SendVideoMessage(msg.receiverId,//接收方id
                            msg.receiverRole, //接收方角色
                            videoInfo,//内容
                            msgAction,
                            0);
                    LogUtil.i("znh_send_video", "rqsid=" + rqsid + "   duration" + videoInfo.duration + "  " + content.toString());
                    if (rqsid == 0) {
                        if (listener != null) {
                            // Every changeSendId call in this class passes false first. On SDK
                            // failure the new id is the tag plus "send_err", for example
                            // "1234sendingsend_err".
                            listener.changeSendId(false,rsp.tagUpFloag,rsp.tagUpFloag + "send_err");//更新显示错误视频
                        }
                    } else {
                        if (listener != null) {
                            // On success the temporary id is replaced by the SDK request id, so
                            // request 57 gives "57sending".
                            listener.changeSendId(false,rsp.tagUpFloag,rqsid+ "sending");
                        }
                    }
                } else {
                    if (listener != null) {
                        // A failed video upload marks the entry with the same error id as an SDK
                        // failure.
                        listener.changeSendId(false,rsp.tagUpFloag,rsp.tagUpFloag + "send_err");
                    }
                }
            }
        });
    }

    //发送图片
    public void sendImage(final String imagePath) {
        // The whole image is decoded only to read its size. A missing path, a directory or an
        // undecodable file leaves the bitmap null.
        File imgFile = new File(imagePath);
        Bitmap bitmap = null;
        if (imgFile.exists() && imgFile.isFile()) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        // The reset is needed because these fields are shared, so without it a failed decode would
        // reuse the previous image's size.
        imageWidth = 200;
        imageHeight = 200;
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }

        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        pimMsgInfo.msg.msgType = Constant.MESSAGE_TYPE_IMAGE;
        // The local copy shows the image from its local path, marked with the "location" prefix.
        pimMsgInfo.msg.content = "location" + imagePath;
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
        pimMsgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
        pimMsgInfo.msg.senderRole = 1;
        pimMsgInfo.msg.width = imageWidth;
        pimMsgInfo.msg.height = imageHeight;
        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
        } else {
            pimMsgInfo.msg.status = 0;
        }

        if (listener != null) {
            // Builds a clock-based temporary id as in sendVideo. It is assigned inside the
            // listener check, so it is set only when a listener exists.
            pimMsgInfo.msg.msgId=System.currentTimeMillis()+"sending";
            listener.sendResult(true, pimMsgInfo);//更新显示图片
        }

        PackUpLoadUp packUpLoadUp = new PackUpLoadUp();
        packUpLoadUp.file = new File(imagePath);
        // The full image is uploaded with type 1 and the stored file path, not the decoded bitmap.
        packUpLoadUp.setType(1);
        PackUpLoadDown packUpLoadDown = new PackUpLoadDown();
        packUpLoadDown.tagUpFloag = pimMsgInfo.msg.msgId;
        packUpLoadUp.start(packUpLoadDown, new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {//上传图片完成后回调
                PackUpLoadDown rsp = (PackUpLoadDown) down;
                if (down.code == 0) {
                    ImageInfo imageInfo = new ImageInfo();
                    // The width and height sent to the SDK come from the upload response, not from
                    // the local decode above.
                    imageInfo.height = rsp.height;
                    imageInfo.width = rsp.width;
                    imageInfo.setRemote_path(rsp.path);

                    MsgAction msgAction = MsgAction.CreateMsgActionObj();
                    if (ToolChatListener.getInstance().isHasNeedCallBack()) {
                        msgAction.need_receipt = true;//是否已读；
                    } else {
                        msgAction.need_receipt = false;//是否已读；
                    }

                    int rqsid = PIMManager.getInstance().getMessageService().SendImageMessage(pimMsgInfo.msg.receiverId,//接收方id
                            pimMsgInfo.msg.receiverRole, //接收方角色
                            imageInfo,//内容
                            msgAction,
                            0);
                    // Same outcome handling as in upVideoPack: the entry found by tag gets either
                    // "<tag>send_err" or "<rqsid>sending".
                    if (rqsid == 0) {
                        if (listener != null) {
                            listener.changeSendId(false,rsp.tagUpFloag,rsp.tagUpFloag + "send_err");//更新显示错误图片
                        }
                    } else {
                        if (listener != null) {
                            listener.changeSendId(false,rsp.tagUpFloag,rqsid+ "sending");

                        }
                    }
                } else {
                    if (listener != null) {
                        listener.changeSendId(false,rsp.tagUpFloag,rsp.tagUpFloag + "send_err");
                    }
                }
            }
        });
    }

    /**
     * Shows a file entry at once, uploads the file, and only then sends the SDK file message
     * carrying the remote path.
     */
    public void sendFile(final String res_path) {
        final File senfFile = new File(res_path);

        final PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
        pimMsgInfo.msg.receiverId = ToolChatListener.getInstance().getChatId();
        pimMsgInfo.msg.receiverRole = ToolChatListener.getInstance().getChatType();
        pimMsgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
        pimMsgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
        pimMsgInfo.msg.msgType = Constant.MESSAGE_TYPE_FILE;
        pimMsgInfo.msg.res_path = res_path;


        // Before the upload, remote_path holds the local path, so the displayed entry can refer to
        // the file. File.length() gives 0 when the file does not exist.
        JSONObject content = new JSONObject();
        try {
            content.put("size", senfFile.length());
            content.put("remote_path",res_path);
            content.put("file_name", senfFile.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pimMsgInfo.msg.content = content.toString();


        if (ToolChatListener.getInstance().isHasNeedCallBack()) {
            pimMsgInfo.msg.status = 1;
        } else {
            pimMsgInfo.msg.status = 0;
        }

        // Temporary id from the clock, also used as the upload tag that changeSendId matches on.
        pimMsgInfo.msg.msgId=System.currentTimeMillis()+"sending";
        if (listener != null) {
            listener.sendResult(true, pimMsgInfo);
        }

        PackUpLoadUp packUpLoadUp = new PackUpLoadUp();

        packUpLoadUp.file = senfFile;
        // Type 3 is shared with voice uploads.
        packUpLoadUp.setType(3);//任意文件
        PackUpLoadDown packUpLoadDown = new PackUpLoadDown();
        packUpLoadDown.tagUpFloag = pimMsgInfo.msg.msgId;
        packUpLoadUp.start(packUpLoadDown, new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackUpLoadDown rsp = (PackUpLoadDown) down;
                String remotePath = "";
                if (down.code == 0) {
                    remotePath = rsp.path;
                    JSONObject content = new JSONObject();
                    try {
                        content.put("size", senfFile.length());
                        content.put("remote_path",remotePath);
                        content.put("file_name", senfFile.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The SDK message gets the remote path, the size and the name as separate
                    // fields. The size is read from the file again at callback time.
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.remote_path = remotePath;
                    fileInfo.size = senfFile.length();
                    fileInfo.file_name = senfFile.getName();
                    MsgAction msgAction = MsgAction.CreateMsgActionObj();
                    if (ToolChatListener.getInstance().isHasNeedCallBack()) {
                        msgAction.need_receipt = true;//是否已读；
                    } else {
                        msgAction.need_receipt = false;//是否已读；
                    }

                    int rqsid = PIMManager.getInstance().getMessageService().SendFileMessage(pimMsgInfo.msg.receiverId,//接收方id
                            pimMsgInfo.msg.receiverRole, //接收方角色
                            fileInfo,//内容
                            msgAction,
                            0);
                    // Here a single listener check covers both SDK outcomes, with the same id
                    // forms as in image and video.
                    if (listener != null) {
                        if (rqsid == 0) {
                            listener.changeSendId(false,rsp.tagUpFloag,rsp.tagUpFloag + "send_err");

                        } else {
                            listener.changeSendId(false,rsp.tagUpFloag,rqsid+ "sending");
                        }
                    }

                } else {
                    // An upload failure marks the entry "<tag>send_err" without calling the SDK.
                    if (listener != null) {
                        listener.changeSendId(false,rsp.tagUpFloag,rsp.tagUpFloag + "send_err");
                    }
                }
            }
        });
    }
}
