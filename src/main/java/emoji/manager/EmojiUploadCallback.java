/*
 * Handles the server reply to an emoji image upload: on success it adds the uploaded image's path
 * and size to EmojiRepository.
 */
package emoji.manager;

import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_manager_emoji.ActivityManagerEmoji;

import app.chat.send.EmojiRepository;
import api.base.BaseResponse;
import api.base.HttpTask;
import e.i.f.f0.file.FileInfoParser;

public class EmojiUploadCallback implements HttpTask.ResponseCallback {
    private final ActivityManagerEmoji activity;

    public EmojiUploadCallback(ActivityManagerEmoji activity){
        this.activity=activity;
    }
    @Override
    public void onResult(BaseResponse response) {
        // The progress dialog is closed first, so it goes away whether the upload succeeded or
        // failed.
        activity.closeProgressDialog();
        // The response is cast with no type check, so this callback must only be given
        // FileInfoParser responses.
        FileInfoParser parser = (FileInfoParser) response;
        LogUtil.i("dev_history", "发送图片 end" + parser.code + "  " + parser.message);
        // Any non-zero code ends the handling after logging, and nothing is added.
        if (parser.code != 0)
            return;

        ImageInfo info = new ImageInfo();
        info.height = parser.height;
        info.width = parser.width;
        info.setRemote_path(parser.path);

        EmojiRepository repository = EmojiRepository.getInstance();
        // The repository receives the server path with the size the server reported.
        repository.addEmoji(parser.path, parser.width, parser.height);
    }
}
