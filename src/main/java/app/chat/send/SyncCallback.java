/*
 * On a zero code, marks the repository loaded and replaces its emoticon list with the response
 * items. Any other code changes nothing, including loaded.
 */
package app.chat.send;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.banner.BannerListResponse;

public class SyncCallback implements HttpTask.ResponseCallback {
    public final EmojiRepository repository;

    public SyncCallback(EmojiRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResult(BaseResponse response) {
        if (response.code == 0) {
            repository.loaded = true;
            BannerListResponse res = (BannerListResponse) response;
            repository.items.clear();
            repository.items.addAll(res.items);
        }
    }
}
