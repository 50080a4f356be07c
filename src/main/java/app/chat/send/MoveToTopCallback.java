/*
 * Response handler for moveToTop requests. It only logs the response code and leaves the list as
 * it was reordered locally.
 */
package app.chat.send;

import com.taldalia.sdk.util.LogUtil;

import api.base.BaseResponse;
import api.base.HttpTask;

public class MoveToTopCallback implements HttpTask.ResponseCallback {

    public MoveToTopCallback(EmojiRepository instance) {
    }

    @Override
    public void onResult(BaseResponse response) {
        LogUtil.i("dev_emoj", "移动到第一位" + response.code);
    }
}
