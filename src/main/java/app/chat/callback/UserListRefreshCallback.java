/*
 * Rebuilds the add-member screen's users from a GroupMembersResponse and refreshes the list,
 * closing the progress dialog first. On success the list is cleared and refilled, and each row's
 * name falls back to frientUserName when the nickname is empty. On failure the server message is
 * shown and the old rows remain.
 */
package app.chat.callback;

import android.text.TextUtils;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;

public class UserListRefreshCallback implements HttpTask.ResponseCallback {

    public final AddMemberActivity addMemberActivity;
    public UserListRefreshCallback( AddMemberActivity activity ) {
        addMemberActivity = activity;
    }

    @Override
    public void onResult( BaseResponse response ) {
        addMemberActivity.closeProgressDialog();
        if ( response.code == 0 ){
            // The list is cleared before rows are added, so repeated refreshes never duplicate
            // entries.
            addMemberActivity.users.clear();
            GroupMembersResponse membersResponse = (GroupMembersResponse) response;
            for ( int i = 0; i < membersResponse.members.size(); i ++ ){
                GroupMember member = membersResponse.members.get( i );
                SearchUserInfo userInfo = new SearchUserInfo();
                userInfo.pic = member.photoUrl;
                // TextUtils.isEmpty counts both null and "" as empty. For example, nickName ""
                // with frientUserName "x" gives nick "x", while nickName "y" gives "y".
                if ( TextUtils.isEmpty( member.nickName ) ){
                    userInfo.nick = member.frientUserName;
                }else {
                    userInfo.nick = member.nickName;
                }

                userInfo.uid = member.frientUserId;

                addMemberActivity.users.add( userInfo );
            }

            addMemberActivity.memberRecycler.getAdapter().notifyDataSetChanged();
        } else {
            addMemberActivity.showToast( response.message );
        }
    }
}
