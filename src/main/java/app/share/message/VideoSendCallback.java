/*
 * Handles the snapshot upload for a video and then starts the video send with sendLocalVideo,
 * passing on the local video info and the read-receipt choice given at construction.
 */
package app.share.message;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.chat.localimage.LocalImageInfo;

import e.i.f.f0.file.FileInfoParser;

public class VideoSendCallback implements HttpTask.ResponseCallback {
    public final MessageSender messageSender;
    public final LocalImageInfo videoInfo;
    public final boolean readReceipt;

    public  VideoSendCallback(MessageSender sender,LocalImageInfo videoInfo,boolean readReceipt){
        this.messageSender=sender;
        this.videoInfo=videoInfo;
        this.readReceipt=readReceipt;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        FileInfoParser response= (FileInfoParser) baseResponse;
        String snapshotPath = "";
        // A failed snapshot upload does not stop the video. snapshotPath stays empty and the video is
        // still sent.
        if (baseResponse.code == 0) {
            snapshotPath = response.path;
        }
        // sendLocalVideo shows the message to the listener and uploads the video file itself.
        messageSender.sendLocalVideo(snapshotPath, videoInfo,readReceipt);
    }
}
