/*
 * Sends chat messages of several kinds (text, image, voice, location, contact card, video and
 * file) to the receiver held in UserSession, and reports progress to one shared NotifyListener.
 * Every send method builds a PIMMsgInfo with the receiver, a microsecond timestamp and a MsgAction
 * whose read-receipt flag comes from the session. Text, location and card messages go to the
 * message service at once. Image, voice, video and file messages first show a pending entry,
 * upload the local file through ImageUploadRequest, and send the message from the upload callback.
 * In that case FileInfoParser.fileId carries the placeholder id so that later status updates can
 * find the pending entry. A service result of 0 is handled as failure, and any other result is
 * combined with "sending".
 */
package app.chat.send;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.AudioInfo;
import com.taldalia.sdk.msg.FileInfo;
import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import app.businesscard.CardLocation;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.chat.localimage.LocalImageInfo;
import app.org.event.NotifyListener;
import app.util.ParamUtil;

public class MessageSender {
    /**
     * Created lazily by getInstance and shared by every caller, so callback and the image size
     * fields are common to all sends.
     */
    public static MessageSender instance = null;

    /**
     * Size reported for an image. Each sendImage resets it to 200 and replaces it with the decoded
     * bitmap size when decoding succeeds.
     */
    public int imageWidth = 200;
    public int imageHeight = 200;
    /**
     * The single listener for all send progress. Every notification is skipped while it is null,
     * and upload callbacks read it when the result arrives, not when the send began.
     */
    public NotifyListener callback;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }

        return instance;
    }

    /**
     * Shows the image as pending, uploads it as uploadType 1, and on success sends an image
     * message with the remote path. Later results reach the listener through onStatusUpdate, keyed
     * by the placeholder id.
     */
    public void sendImage(final String path) {
        final File file = new File(path);
        Bitmap bm = null;
        // Decoding is skipped for a missing path or a directory, which leaves bm null.
        if (file.exists() && file.isFile())
            bm = BitmapFactory.decodeFile(path);

        // The reset runs on every call, so when decoding fails the message reports 200x200 rather
        // than the previous image's size. decodeFile returns null for data it cannot decode.
        imageWidth = 200;
        imageHeight = 200;
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }

        // PIMMsgInfo
        final PIMMsgInfo info = new PIMMsgInfo();
        info.msg.receiverId = UserSession.getInstance().userId;
        info.msg.receiverRole = UserSession.getInstance().role;
        // Milliseconds times 1000 gives microseconds, so a clock reading of 1234 ms is stored as
        // 1234000.
        info.msg.timestamp = System.currentTimeMillis() * 1000;
        // msgType values in this class are 1 for text, 2 for image, 5 for voice, 6 for video, 10
        // for file, and 500 for the JSON-based location and card messages.
        info.msg.msgType = 2;
        info.msg.content = ParamUtil.join("location", path);
        info.msg.senderId = CardManager.getInstance().getUid();
        info.msg.senderName = CardManager.getInstance().cardInfo.userName;
        info.msg.senderPic = CardManager.getInstance().cardInfo.avatar;
        info.msg.senderRole = 1;
        info.msg.width = imageWidth;
        info.msg.height = imageHeight;
        // Copied into finals because the upload finishes later, and another sendImage may
        // overwrite the shared fields in the meantime.
        final int sentWidth = imageWidth;
        final int sentHeight = imageHeight;

        MsgAction action = MsgAction.CreateMsgActionObj();
        // Read receipts are requested only when the session enables them. The flag is read again
        // when the message is actually sent after the upload.
        if (UserSession.getInstance().readReceiptEnabled) {
            action.read_req_flag = 1;
        } else {
            action.read_req_flag = 0;
        }
        info.msg.action = action;

        if (callback != null) {
            // A placeholder id such as 1234sending lets the listener show the pending image and
            // match the status updates that follow.
            info.msg.msgId = System.currentTimeMillis() + "sending";
            callback.onStateChanged(true, info);
        }
        ImageUploadRequest request = new ImageUploadRequest();

        request.file = new File(path);

        // Upload types used here are 1 for images and video snapshots, 2 for video, and 3 for
        // voice and files.
        request.uploadType = 1;

        final FileInfoParser parser = new FileInfoParser();
        // The parser carries the placeholder id through the upload so the response can report on
        // the right pending message.
        parser.fileId = info.msg.msgId;

        request.send(parser, new HttpTask
                .ResponseCallback() {

            @Override
            public void onResult(BaseResponse baseResponse) {
                // The response is cast back to FileInfoParser to read the uploaded path and the
                // fileId.
                FileInfoParser fileInfoParser = (FileInfoParser) baseResponse;
                if (baseResponse.code == 0) {
                    ImageInfo image = new ImageInfo();
                    // These are the values captured at send time, not the shared instance fields.
                    image.height = sentHeight;
                    image.width = sentWidth;
                    image.setRemote_path(fileInfoParser.path);

                    if (callback != null) {
                        // Gives the listener the remote path for the pending id before the message
                        // itself is sent.
                        callback.onNotify(fileInfoParser.fileId, fileInfoParser.path);
                    }
                    int res;
                    MsgAction action = MsgAction.CreateMsgActionObj();
                    if (UserSession.getInstance().readReceiptEnabled) {
                        action.read_req_flag = 1;
                    } else {
                        action.read_req_flag = 0;
                    }
                    // Uses the receiver captured in info instead of re-reading UserSession, so a
                    // session change during the upload does not redirect the message.
                    res = PIMManager.getInstance().getMessageService().SendImageMessage(
                            info.msg.receiverId, info.msg.receiverRole,
                            image, action, 0);

                    // A result of 0 marks the pending entry with a send_err id. Any other result,
                    // for example 57, is reported as 57sending.
                    if (res == 0) {
                        if (callback != null) {
                            callback.onStatusUpdate(false, fileInfoParser.fileId,
                                    ParamUtil.join(new StringBuilder(), fileInfoParser.fileId, "send_err"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onStatusUpdate(false, fileInfoParser.fileId,
                                    res + "sending");
                        }
                    }
                } else {
                    // When the upload fails, the message service is never called and the pending
                    // entry is marked send_err.
                    if (callback != null) {
                        callback.onStatusUpdate(false, fileInfoParser.fileId,
                                ParamUtil.join(new StringBuilder(), fileInfoParser.fileId, "send_err"));
                    }
                }
            }
        });
    }

    /**
     * Sends text at once and only then tells the listener. On 0 the listener gets an error string
     * instead of a message. Otherwise it gets the message, with an id built from the result.
     */
    public void sendText(String content) {
        int res;

        PIMMsgInfo info = new PIMMsgInfo();
        info.msg.msgType = 1;
        info.msg.receiverId = UserSession.getInstance().userId;
        info.msg.receiverRole = UserSession.getInstance().role;
        info.msg.content = content;
        info.msg.timestamp = System.currentTimeMillis() * 1000;
        info.msg.senderId = CardManager.getInstance().getUid();
        info.msg.senderName = CardManager.getInstance().cardInfo.userName;
        info.msg.senderPic = CardManager.getInstance().cardInfo.avatar;
        info.msg.senderRole = 1;

        MsgAction action = MsgAction.CreateMsgActionObj();
        if (UserSession.getInstance().readReceiptEnabled)
            action.read_req_flag = 1;
        else
            action.read_req_flag = 0;
        info.msg.action = action;

        // Receiver and role are read from UserSession again. Nothing runs between this call and
        // the filling of info, so they match what info holds.
        res = PIMManager.getInstance().getMessageService().SendTextMessage(
                UserSession.getInstance().userId, UserSession.getInstance().role, content,
                action, 0);

        if (res == 0) {
            if (callback != null) {
                info.msg.msgId = ParamUtil.join(res, "send_err");
                callback.onStateChanged(false, PJIMApplication.getAppString(R.string.senderremptynet));
            }
        } else {
            // The id combines the service result with "sending" before the message is shown as
            // pending.
            info.msg.msgId = ParamUtil.join(res, "sending");
            if (callback != null) {
                callback.onStateChanged(true, info);
            }
        }
    }

    /**
     * Shows a voice message as pending, uploads the audio file as uploadType 3, then sends an
     * audio message with the remote path and the given duration.
     */
    public void sendVoice(final String voice, final int duration) {
        LogUtil.i("znh_send", "send voice=" + voice + "   duration" + duration);
        // PIMMsgInfo
        final PIMMsgInfo message = new PIMMsgInfo();
        // Replaces the MsgInfo that PIMMsgInfo was created with by a fresh one before any field is
        // filled.
        message.msg = new MsgInfo();
        message.msg.msgType = 5;
        message.msg.receiverId = UserSession.getInstance().userId;
        message.msg.receiverRole = UserSession.getInstance().role;
        message.msg.res_path = voice;
        message.msg.content = ParamUtil.join("location", voice);
        message.msg.duration = duration;
        message.msg.timestamp = System.currentTimeMillis() * 1000;
        message.msg.senderId = CardManager.getInstance().getUid();
        message.msg.senderName = CardManager.getInstance().cardInfo.userName;
        message.msg.senderPic = CardManager.getInstance().cardInfo.avatar;
        message.msg.senderRole = 1;

        MsgAction action = MsgAction.CreateMsgActionObj();
        if (UserSession.getInstance().readReceiptEnabled)
            action.read_req_flag = 1;
        else
            action.read_req_flag = 0;
        message.msg.action = action;

        // Every voice send uses this same fixed placeholder id, unlike the time-based ids of the
        // other media.
        message.msg.msgId = "voice_sending";

        if (callback != null) {
            callback.onStateChanged(true, message);
        }

        // 上传音频文件
        ImageUploadRequest request = new ImageUploadRequest();
        request.file = new File(voice);
        request.uploadType = 3;

        request.send(new FileInfoParser(), new HttpTask
                .ResponseCallback() {

            @Override
            public void onResult(BaseResponse baseResponse) {
                FileInfoParser fileInfoParser = (FileInfoParser) baseResponse;
                if (baseResponse.code == 0) {
                    String path = fileInfoParser.path;

                    int res;
                    AudioInfo audio = new AudioInfo();
                    audio.remote_path = path;
                    audio.duration = duration;

                    MsgAction action = MsgAction.CreateMsgActionObj();
                    if (UserSession.getInstance().readReceiptEnabled)
                        action.read_req_flag = 1;
                    else
                        action.read_req_flag = 0;

                    res = PIMManager.getInstance().getMessageService().SendAudioMessage(
                            message.msg.receiverId, message.msg.receiverRole,
                            audio, action, 0);
                    LogUtil.i("znh_send", "rqsid=" + res + "   duration" + audio.duration);
                    // Only a 0 result reaches the listener, as an error string. A non-zero result
                    // just updates the message id without any further notification.
                    if (res == 0) {
                        if (callback != null) {
                            message.msg.msgId = ParamUtil.join(res, "send_err");
                            callback.onStateChanged(false, PJIMApplication.getAppString(R.string.senderremptynet));
                        }
                    } else {
                        message.msg.msgId = ParamUtil.join(res, "sending");
                    }
                } else {
                    if (callback != null) {
                        // On upload failure the listener receives the parser's message text
                        // instead of a status update.
                        callback.onStateChanged(false, fileInfoParser.message);
                    }
                }

            }
        });
    }

    /**
     * Sends a location as a customized message. Its body is a JSON object with type "3" and a
     * content object holding the CardLocation label as name, its description as address, and its
     * longitude and latitude.
     */
    public void sendLocation(CardLocation cl) {
        JSONObject jsonContent1 = new JSONObject();
        int res;
        try {
            JSONObject jsonContent = new JSONObject();
            jsonContent.put("name", cl.label);
            jsonContent
                    .put("address", cl.description);
            jsonContent.put("longitude", cl.longitude);
            jsonContent.put("latitude", cl.latitude);

            jsonContent1.put("type", "3");
            jsonContent1.put("content", jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PIMMsgInfo info = new PIMMsgInfo();
        info.msg.msgType = 500;
        info.msg.receiverId = UserSession.getInstance().userId;
        info.msg.receiverRole = UserSession.getInstance().role;
        info.msg.timestamp = System.currentTimeMillis() * 1000;
        info.msg.content = jsonContent1.toString();
        info.msg.senderId = CardManager.getInstance().getUid();
        info.msg.senderName = CardManager.getInstance().cardInfo.userName;
        info.msg.senderPic = CardManager.getInstance().cardInfo.avatar;
        info.msg.senderRole = 1;

        MsgAction action = MsgAction.CreateMsgActionObj();
        if (UserSession.getInstance().readReceiptEnabled)
            action.read_req_flag = 1;
        else
            action.read_req_flag = 0;
        info.msg.action = action;

        // The same JSON string is stored as the local content and sent to the service, so the
        // shown message matches the sent one.
        res = PIMManager.getInstance().getMessageService().SendCustomizedMesasge(
                UserSession.getInstance().userId, UserSession.getInstance().role,
                jsonContent1.toString(), action, 0);

        // On 0 the id is just "0" and the listener gets an error string. Otherwise a result such
        // as 57 gives the id 57sending and the message is shown.
        if (res == 0) {
            info.msg.msgId = String.valueOf(res);
            if (callback != null) {
                callback.onStateChanged(false, PJIMApplication.getAppString(R.string.senderremptynet));
            }
        } else {
            info.msg.msgId = String.valueOf(res) + "sending";
            if (callback != null) {
                callback.onStateChanged(true, info);
            }
        }
    }

    /**
     * Sends a contact card as customized JSON of type "15". It maps name to frientUserName, email
     * to rootOrgName, count to frientUserId and address to userPhoto.
     */
    public void sendUserCard(ContactSortKey userCard) {
        JSONObject jsonContent1 = new JSONObject();
        int res;
        try {
            jsonContent1.put("type", "15");
            JSONObject jsonContent = new JSONObject();
            jsonContent.put("frientUserName", userCard.name);
            jsonContent
                    .put("rootOrgName", userCard.email);
            jsonContent.put("frientUserId", userCard.count);
            jsonContent.put("userPhoto", userCard.address);

            jsonContent1.put("content", jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PIMMsgInfo info = new PIMMsgInfo();
        info.msg.msgType = 500;
        info.msg.receiverId = UserSession.getInstance().userId;
        info.msg.receiverRole = UserSession.getInstance().role;
        info.msg.timestamp = System.currentTimeMillis() * 1000;
        info.msg.content = jsonContent1.toString();
        info.msg.senderId = CardManager.getInstance().getUid();
        info.msg.senderName = CardManager.getInstance().cardInfo.userName;
        info.msg.senderPic = CardManager.getInstance().cardInfo.avatar;
        info.msg.senderRole = 1;

        MsgAction action = MsgAction.CreateMsgActionObj();
        if (UserSession.getInstance().readReceiptEnabled)
            action.read_req_flag = 1;
        else
            action.read_req_flag = 0;
        info.msg.action = action;

        res = PIMManager.getInstance().getMessageService().SendCustomizedMesasge(
                UserSession.getInstance().userId, UserSession.getInstance().role,
                jsonContent1.toString(), action, 0);

        // On 0 the listener gets only an error string and the card is never shown.
        if (res == 0) {
            if (callback != null) {
                info.msg.msgId = String.valueOf(res);
                callback.onStateChanged(false, PJIMApplication.getAppString(R.string.senderremptynet));
            }
        } else {
            info.msg.msgId = ParamUtil.join(res, "sending");
            if (callback != null) {
                callback.onStateChanged(true, info);
            }
        }
    }

    /**
     * Uploads the snapshot named by displayName, then uploads the video at path inside that
     * upload's callback. The second response goes to VideoSendCallback, which sends the message
     * and reports its status.
     */
    public void sendVideo(final LocalImageInfo video) {
        final JSONObject jsonVideo = new JSONObject();
        try {
            // Local content holds location-prefixed paths. VideoSendCallback later builds its own
            // JSON with the remote paths.
            jsonVideo.put("video", "location" + video.path);
            jsonVideo.put("snapshoot", "location" + video.displayName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("znh_send_video", "video=" + jsonVideo.toString());
        // PIMMsgInfo
        final PIMMsgInfo info = new PIMMsgInfo();
        info.msg.receiverId = UserSession.getInstance().userId;
        info.msg.receiverRole = UserSession.getInstance().role;
        info.msg.senderId = CardManager.getInstance().getUid();
        info.msg.timestamp = System.currentTimeMillis() * 1000;
        info.msg.msgType = 6;
        info.msg.res_path = video.path;
        info.msg.content = jsonVideo.toString();
        // The cast to int drops any fractional part of the duration.
        info.msg.duration = (int) video.duration;
        MsgAction action = MsgAction.CreateMsgActionObj();
        if (UserSession.getInstance().readReceiptEnabled)
            action.read_req_flag = 1;
        else
            action.read_req_flag = 0;
        info.msg.action = action;

        // Time-based placeholder id, for example 1234sending, under which the pending video is
        // shown and later updated.
        info.msg.msgId = System.currentTimeMillis() + "sending";

        if (callback != null) {
            callback.onStateChanged(true, info);
        }

        ImageUploadRequest request = new ImageUploadRequest();

        // Only a leading "location" is removed from the path.
        request.file = new File(video.displayName.replaceFirst("^location", ""));

        request.uploadType = 1;

        FileInfoParser fileInfoParser = new FileInfoParser();
        // The placeholder id rides on the snapshot upload so it can be handed on to the video
        // upload.
        fileInfoParser.fileId = info.msg.msgId;

        // Upload the snapshot first, then the video itself
        request.send(fileInfoParser, new HttpTask.ResponseCallback() {

            @Override
            public void onResult(BaseResponse baseResponse) {
                FileInfoParser fileInfoParser = (FileInfoParser) baseResponse;
                String simpImg = "";
                // A failed snapshot upload does not stop the send: the video is still uploaded and
                // the message carries an empty snapshot path.
                if (baseResponse.code == 0)
                    simpImg = fileInfoParser.path;
                else
                    simpImg = "";
                LogUtil.i("znh_send_video", "video simp img=" + baseResponse.code);
                final String realPath = video.path;
                // The fileId read from the snapshot response is copied into the video upload's
                // parser, so VideoSendCallback reports under that same id.
                String fileId = fileInfoParser.fileId;
                final String finalSimpImg = simpImg;
                final int videoDration = (int) video.duration;

                // Strips a leading location marker, so location/sdcard/a.mp4 becomes
                // /sdcard/a.mp4. Paths without the marker are unchanged.
                File videoFile = new File(realPath.replaceFirst("^location", ""));
                LogUtil.i("znh_send_video", videoFile.getPath() + "------" + videoFile.exists());
                ImageUploadRequest request = new ImageUploadRequest();

                request.file = videoFile;

                request.uploadType = 2;

                final FileInfoParser fileInfoParser1 = new FileInfoParser();
                fileInfoParser1.fileId = fileId;

                request.send(fileInfoParser1,
                        new VideoSendCallback(MessageSender.this, finalSimpImg, videoDration, info.msg));
            }
        });
    }



    /**
     * Shows a file message as pending, with the local path as remote_path in its content. It then
     * uploads the file as uploadType 3 and sends a FileInfo with the remote path, size and name.
     */
    public void sendFile(final String path) {
        final File file = new File(path);
        final PIMMsgInfo info = new PIMMsgInfo();
        info.msg.receiverId = UserSession.getInstance().userId;
        info.msg.receiverRole = UserSession.getInstance().role;
        info.msg.senderId = CardManager.getInstance().getUid();
        info.msg.timestamp = System.currentTimeMillis() * 1000;
        info.msg.msgType = 10;
        info.msg.res_path = path;
        JSONObject jsonContent = new JSONObject();
        try {
            // File.length() returns 0 for a missing file, so a bad path gives size 0 rather than
            // an error.
            jsonContent.put("size", file.length());
            jsonContent.put("remote_path", path);
            jsonContent.put("file_name", file.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.msg.content = jsonContent.toString();

        MsgAction action = MsgAction.CreateMsgActionObj();
        if (UserSession.getInstance().readReceiptEnabled)
            action.read_req_flag = 1;
        else
            action.read_req_flag = 0;
        info.msg.action = action;

        info.msg.msgId = System.currentTimeMillis() + "sending";

        if (callback != null) {
            callback.onStateChanged(true, info);
        }

        ImageUploadRequest request = new ImageUploadRequest();

        request.file = file;

        request.uploadType = 3;

        FileInfoParser fileInfoParser = new FileInfoParser();
        // The placeholder id goes with the upload so the status updates in the callback can find
        // the pending entry.
        fileInfoParser.fileId = info.msg.msgId;

        request.send(fileInfoParser, new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                FileInfoParser fileInfoParser = (FileInfoParser) baseResponse;
                if (baseResponse.code == 0) {
                    String finalPath = fileInfoParser.path;
                    int res;
                    JSONObject jsonContent = new JSONObject();
                    try {
                        jsonContent.put("size", file.length());
                        jsonContent.put("remote_path", finalPath);
                        jsonContent.put("file_name", file.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    FileInfo fileInfo = new FileInfo();
                    fileInfo.remote_path = finalPath;
                    // Size and name are read from the File again when the upload returns, so they
                    // reflect the file at that moment.
                    fileInfo.size = file.length();
                    fileInfo.file_name = file.getName();

                    MsgAction action = MsgAction.CreateMsgActionObj();
                    if (UserSession.getInstance().readReceiptEnabled) {
                        action.read_req_flag = 1;
                    } else {
                        action.read_req_flag = 0;
                    }

                    res = PIMManager.getInstance().getMessageService().SendFileMessage(
                            info.msg.receiverId, info.msg.receiverRole,
                            fileInfo, action, 0);

                    if (callback != null) {
                        // As with images, a 0 result is reported as send_err and any other result
                        // as the result plus "sending".
                        if (res == 0) {
                            callback.onStatusUpdate(false, fileInfoParser.fileId, ParamUtil.join(
                                    new StringBuilder(), fileInfoParser.fileId, "send_err"));
                        } else {
                            callback.onStatusUpdate(false, fileInfoParser.fileId, res + "sending");
                        }
                    }
                } else {
                    if (callback != null) {
                        // When the upload fails, SendFileMessage is not called and the pending
                        // entry is marked send_err.
                        callback.onStatusUpdate(false, fileInfoParser.fileId, ParamUtil.join(
                                new StringBuilder(), fileInfoParser.fileId, "send_err"));
                    }
                }
            }
        });
    }
}
