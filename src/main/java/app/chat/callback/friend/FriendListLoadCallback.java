/*
 * Rebuilds the friend-picker screen's friends list from a GroupMembersResponse and refreshes its
 * adapter. Each friend's name prefers the nickname and falls back to frientUserName. On failure
 * the server message is shown and the old list stays. No progress dialog is touched here.
 */
package app.chat.callback.friend;

import android.text.TextUtils;

import com.gardevo.activity.activity_click_friend.ActivityFriendClick;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.db.model.UserInfo2;
import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;

public class FriendListLoadCallback implements HttpTask.ResponseCallback {

    public final ActivityFriendClick activity;

    public FriendListLoadCallback( ActivityFriendClick activity ) {

        this.activity = activity;
    }
    @Override
    public void onResult( BaseResponse response ) {
        if ( response.code == 0 ){
            GroupMembersResponse membersResponse = (GroupMembersResponse) response;
            // The list is cleared only after a success code, so a failed load keeps the friends
            // already shown.
            activity.friends.clear();
            for ( int i = 0; i < membersResponse.members.size(); i++ ){
                GroupMember member = membersResponse.members.get( i );
                UserInfo2 info = new UserInfo2();
                // The numeric id is stored as text. FriendClickListener parses it back with
                // Integer.parseInt when a row is tapped.
                info.userId = member.frientUserId + "";
                // For example, an empty or null nickName with frientUserName "x" yields the name
                // "x".
                if ( !TextUtils.isEmpty( member.nickName ) ){
                    info.userName = member.nickName;
                }else {
                    info.userName = member.frientUserName;
                }
                info.userIcon = member.photoUrl;
                activity.friends.add( info );
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.showToast( response.message );
        }
    }

}
