/*
 * On a zero code, replaces the catalog's items with the response modules and then calls the
 * listener with (0, 0). Other codes leave the items unchanged.
 */
package app.chat.send;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.home.HomeResponse;

public class ReloadCallback implements HttpTask.ResponseCallback {
    public final EmojiCatalog catalog;

    public ReloadCallback(EmojiCatalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public void onResult(BaseResponse response) {
        HomeResponse res = (HomeResponse) response;
        if (res.code == 0) {
            catalog.items.clear();
            catalog.items.addAll(res.modules);
            if (catalog.listener != null) {
                catalog.listener.onItemAction(0, 0);
            }
        }
    }
}
