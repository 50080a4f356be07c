/*
 * Caches a list of FriendProfile objects built from a category request and hands it to callers. It
 * also holds a layout helper that sizes a header view under the status bar. Any loadFriends call
 * made while the cache is empty sends the request; other calls return the cached list directly.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.application.PJIMApplication;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.category.CategoryItem;
import app.category.CategoryListParser;
import app.category.CategoryRequest;
import app.util.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FriendManager {
    public static FriendManager instance;
    public List<FriendProfile> friends = new ArrayList<>();
    public String pendingText = "";

    /**
     * Lazy singleton: the instance is created on the first call and kept in a public static field.
     */
    public static FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }

        return instance;
    }


    public void loadFriends(ResultCallback callback) {
        // An empty result from the server leaves the list empty, so the next call requests again.
        if (friends.size() == 0) {
            CategoryRequest categoryRequest = new CategoryRequest();
            categoryRequest.send(new CategoryListParser(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse baseResponse) {
                    // The list is cleared before the code check, so a failed response empties the
                    // cache and the callback is never called.
                    friends.clear();
                    if (baseResponse.code == 0) {
                        CategoryListParser response = (CategoryListParser) baseResponse;
                        for (int i = 0; i < response.categories.size(); i++) {
                            CategoryItem item = response.categories.get(i);
                            FriendProfile profile = new FriendProfile();
                            profile.image = item.headIcon;
                            profile.nick = item.name;
                            // Fields are mapped across as shown; for example, the category's
                            // orderNum becomes uid and its code becomes extend.
                            profile.uid = item.orderNum;
                            profile.extend = item.code;
                            profile.alias = item.icon;

                            friends.add(profile);
                        }
                        if (callback != null) {
                            // Callers receive the cached list itself in both branches, not a copy.
                            callback.result(friends);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.result(this.friends);
            }
        }
    }

    public static void adjustStatusBarPadding(View container) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Height is 45dp plus getToolbarHeight, and that toolbar value also becomes the top
        // padding. If dp2px gives 135px for 45dp and the toolbar value is 72px, the view is 207px
        // high with 72px of top padding.
        lp.height = DensityUtil.dp2px(PJIMApplication.instance, 45.0f) + PJIMApplication.instance.getToolbarHeight();
        container.setPadding(0, PJIMApplication.instance.getToolbarHeight(), 0, 0);
    }
}
