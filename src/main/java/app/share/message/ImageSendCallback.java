/*
 * Handles an image upload result: on code 0 it sends the uploaded path as an image message through
 * MessageSender, and otherwise it reports the server message to the sender's listener.
 */
package app.share.message;

import api.base.BaseResponse;
import api.base.HttpTask;

import e.i.f.f0.file.FileInfoParser;

public class ImageSendCallback implements HttpTask.ResponseCallback {
    public final MessageSender messageSender;
    public final boolean readReceipt;

    public ImageSendCallback(MessageSender sender,boolean readReceipt){
        this.messageSender=sender;
        this.readReceipt=readReceipt;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        FileInfoParser response= (FileInfoParser) baseResponse;
        if (baseResponse.code == 0) {
            // Dimensions come from the sender's width and height fields, which are 200 by 200
            // unless changed.
            messageSender.sendImage(response.path, messageSender.height, messageSender.width,readReceipt);
        } else if (messageSender.listener != null) {
            messageSender.listener.onStateChanged(false, response.message);
        }
    }
}
