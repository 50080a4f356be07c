/*
 * Replaces the add-member screen's users with the members of a GroupMembersResponse and refreshes
 * the list. The progress dialog is closed first. On success the old list is cleared and rebuilt.
 * On failure the server message is shown and the previous rows stay.
 */
package app.chat.callback;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;

public class UserListPlainCallback implements HttpTask.ResponseCallback {

    public final AddMemberActivity addMemberActivity;
    public UserListPlainCallback( AddMemberActivity activity ) {
        addMemberActivity = activity;
    }

    @Override
    public void onResult( BaseResponse response ) {
        addMemberActivity.closeProgressDialog();
        if ( response.code == 0 ){
            // Clearing before the rebuild keeps a repeated load from doubling the rows.
            addMemberActivity.users.clear();
            GroupMembersResponse membersResponse = (GroupMembersResponse) response;
            for ( int i = 0; i < membersResponse.members.size(); i ++ ){
                GroupMember member = membersResponse.members.get( i );
                SearchUserInfo userInfo = new SearchUserInfo();
                userInfo.pic = member.photoUrl;
                // The nickname is used as it is, even when empty. UserListRefreshCallback falls
                // back to frientUserName in that case.
                userInfo.nick = member.nickName;
                // The id arrives as a number here, so no parsing is needed and no row can fail on
                // it.
                userInfo.uid = member.frientUserId;
                addMemberActivity.users.add( userInfo );
            }

            addMemberActivity.memberRecycler.getAdapter().notifyDataSetChanged();
        } else {
            addMemberActivity.showToast( response.message );
        }
    }
}
