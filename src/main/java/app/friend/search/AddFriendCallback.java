/*
 * Handles the server reply to a friend request sent without verification text. It closes the
 * progress dialog, then shows either a success toast or the server's message.
 */
package app.friend.search;

import com.gardevo.R;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import org.greenrobot.eventbus.EventBus;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.EmptyArgModel;
import app.net.friend.FriendListRequestParser;

public class AddFriendCallback implements HttpTask.ResponseCallback {
    public final ActivitySearchFriend activity;

    public AddFriendCallback(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onResult(BaseResponse result) {
        FriendListRequestParser loader = (FriendListRequestParser) result;
        activity.closeProgressDialog();
        if (loader.code == 0) {
            activity.showToast(activity.getString(R.string.isAdduserInfo));

            // Posted only when code is 0, so EmptyArgModel subscribers are told only of accepted
            // requests.
            EventBus.getDefault().post(new EmptyArgModel());

        } else {
            activity.showToast(loader.message);
        }
    }
}
