/*
 * Rebuilds the share activity's list from a friend-list result. It adds a header row labelled with
 * R.string.myfriend first, then one row for each FriendProfile, and then refreshes the activity's
 * adapter.
 */
package app.share.message;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.R;
import com.gardevo.activity.activity_share.ActivityShare;

import app.businesscard.ChatMessage;

import app.util.callback.ResultCallback;

import java.util.List;

public class ShareFriendsCallback implements ResultCallback {
    public final ActivityShare activity;
    public ShareFriendsCallback(ActivityShare activity){
        this.activity=activity;
    }

    @Override
    public void result(final Object object) {
        // Clearing first means a repeated result replaces the list instead of adding to it. An
        // empty friend list leaves only the header.
        activity.shareList.clear();
        // The result must be a List of FriendProfile. Any other object fails with
        // ClassCastException here or when its elements are read.
        List<FriendProfile> userList= (List<FriendProfile>) object;
        ChatMessage model = new ChatMessage();
        model.displayName = activity.getString(R.string.myfriend);
        model.type = -10;
        activity.shareList.add(model);
        for (int i=0;i<userList.size();i++){
            FriendProfile userInfo = userList.get(i);
            ChatMessage friendItem = new ChatMessage();
            friendItem.displayName = userInfo.nick;
            friendItem.id = userInfo.uid;
            friendItem.type = 2;
            friendItem.extra = userInfo.extend;
            friendItem.avatarUrl = userInfo.image;
            activity.shareList.add(friendItem);
        }
        activity.shareAdapter.notifyDataSetChanged();

    }
}
