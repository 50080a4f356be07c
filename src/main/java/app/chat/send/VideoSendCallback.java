/*
 * Completes a video send once the video file upload returns. On success it packs the remote video
 * path and the snapshot path given at construction into a JSON string. That string becomes
 * VideoInfo.remote_path, alongside the duration, and is sent to the receiver held in msg. The
 * outcome goes to the listener on sender, read when the result arrives. A 0 result or a failed
 * upload marks the entry send_err, and any other result is reported as the result plus "sending".
 */
package app.chat.send;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.VideoInfo;
import com.taldalia.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.file.FileInfoParser;
import app.util.ParamUtil;

public class VideoSendCallback implements HttpTask.ResponseCallback {

    /**
     * Used only to reach its callback at result time, so the listener notified is whichever one is
     * set when the upload returns.
     */
    public final MessageSender sender;
    /**
     * Remote snapshot path from the first upload, or empty when that upload failed.
     */
    public final String snapshotPath;
    public final int duration;
    /**
     * Only receiverId and receiverRole are read from it.
     */
    public final MsgInfo msg;

    public VideoSendCallback(MessageSender messageSender, String simpImg, int videoDration, MsgInfo msgInfo) {
        sender = messageSender;
        snapshotPath = simpImg;
        duration = videoDration;
        msg = msgInfo;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        FileInfoParser fileInfoParser = (FileInfoParser) baseResponse;
        if (baseResponse.code == 0) {
            String finalPath = fileInfoParser.path;
            int res;
            JSONObject jsonVideo = new JSONObject();
            try {
                jsonVideo.put("video", finalPath);
                jsonVideo.put("snapshoot", snapshotPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VideoInfo videoInfo = new VideoInfo();
            // remote_path holds the whole JSON rather than a single path, with snapshoot empty
            // when the snapshot upload failed.
            videoInfo.remote_path = jsonVideo.toString();
            videoInfo.duration = duration;

            MsgAction action = MsgAction.CreateMsgActionObj();
            if (UserSession.getInstance().readReceiptEnabled) {
                action.read_req_flag = 1;
            } else {
                action.read_req_flag = 0;
            }

            res = PIMManager.getInstance().getMessageService().SendVideoMessage(
                    msg.receiverId, msg.receiverRole,
                    videoInfo, action, 0);

            LogUtil.i("znh_send_video", ParamUtil.builder("rqsid=", res, "   duration")
                    .append(videoInfo
                                    .duration).append("  ").append(jsonVideo.toString())
                    .toString());

            // A 0 result is handled as failure, and any other result is reported as the result
            // followed by "sending".
            if (res == 0) {
                if (sender.callback != null) {
                    sender.callback.onStatusUpdate(false, fileInfoParser.fileId, ParamUtil
                            .join(new StringBuilder(), fileInfoParser.fileId, "", "send_err"));
                }
            } else {
                if (sender.callback != null) {
                    sender.callback.onStatusUpdate(false, fileInfoParser.fileId, res + "sending");
                }
            }
        } else {
            // When the video upload fails, the message service is never called and the pending
            // entry is marked send_err.
            if (sender.callback != null) {
                sender.callback.onStatusUpdate(false, fileInfoParser.fileId, ParamUtil
                        .join(new StringBuilder(), fileInfoParser.fileId, "", "send_err"));
            }
        }
    }
}
