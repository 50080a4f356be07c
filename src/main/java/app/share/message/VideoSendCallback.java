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
        String large_pic = "";
        // A failed snapshot upload does not stop the video. large_pic stays empty and the video is
        // still sent.
        if (baseResponse.code == 0) {
            large_pic = response.path;
        }
        messageSender.sendLocalVideo(large_pic, videoInfo,readReceipt);
    }
}
