/*
 * Keeps a shared, newest-first list of emoticons and reports changes to the server. addEmoji
 * uploads an image and, on success, puts the new emoticon at the front. moveToTop reorders the
 * list locally and then sends a message request, while deleteEmoji only sends a request. Local
 * list changes are announced by posting ExtraModel on the default EventBus. SyncCallback can
 * replace the whole list and set loaded.
 */
package app.chat.send;

import com.taldalia.sdk.util.LogUtil;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.message.MessageRequest;
import app.message.MessageResult;
import app.model.ExtraModel;
import app.model.NameHolder;
import app.upload.UploadRequest;
import app.upload.UploadResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EmojiRepository {
    public static EmojiRepository instance;
    public List<Emoticon> items = new ArrayList<>();
    public boolean loaded = false;

    public static EmojiRepository getInstance() {
        if (instance == null) {
            instance = new EmojiRepository();
        }
        return instance;
    }


    /**
     * Width and height are sent as decimal strings. The new emoticon keeps the local path as key
     * and the server's uploadId as title, which moveToTop later sends as messageId.
     */
    public void addEmoji(final String path, final int width, final int height) {
        UploadRequest request = new UploadRequest();
        request.contentImage = path;
        request.imageHeight = height + "";
        request.imageWidth = width + "";

        request.send(new UploadResult(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // Only a zero code counts as success. Otherwise the server message is posted in a
                // NameHolder and the list is left untouched.
                if (response.code == 0) {
                    UploadResult  result = (UploadResult) response;

                    Emoticon emoticon = new Emoticon();
                    emoticon.key = path;
                    emoticon.width = width;
                    emoticon.height = height;
                    emoticon.title = result.uploadId;
                    items.add(0, emoticon);
                    EventBus.getDefault().post(new ExtraModel());
                } else {
                    EventBus.getDefault().post(new NameHolder(response.message));
                }
            }
        });
    }


    /**
     * Example: items [A, B, C] and i = 2 give [C, A, B]. The local reorder and its event happen
     * before the request, whatever the server answers. An out-of-range i throws before anything
     * changes.
     */
    public void moveToTop(int i) {
        Emoticon item = items.get(i);
        items.remove(i);
        items.add(0, item);

        EventBus.getDefault().post(new ExtraModel());

        String temp = item.title;
        MessageRequest request = new MessageRequest();
        request.messageId = temp;
        request.msgType = 1;

        request.send(new MessageResult(), new MoveToTopCallback(this));
    }

    public void deleteEmoji(String temp) {

        MessageRequest request = new MessageRequest();
        request.messageId = temp;
        request.msgType = 0;

        request.send(new MessageResult(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                LogUtil.i("dev_emoji", "删除表情" + response.code);
            }
        });
    }


}
