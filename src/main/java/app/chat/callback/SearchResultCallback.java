/*
 * Turns a successful member-search response into SearchUserInfo rows on the add-member screen and
 * refreshes the list. Unlike FilteredSearchCallback, it keeps the signed-in user in the results.
 * The progress dialog is closed first. A nonzero code changes nothing, and new rows are appended
 * to the existing users list without clearing it.
 */
package app.chat.callback;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.group.GroupMember;
import app.group.GroupMemberResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultCallback implements HttpTask.ResponseCallback {

    public final AddMemberActivity addMemberActivity;

    public SearchResultCallback( AddMemberActivity activity ) {
        addMemberActivity = activity;
    }

    @Override
    public void onResult( BaseResponse response ) {

        addMemberActivity.closeProgressDialog();
        GroupMemberResponse memberResponse = ( GroupMemberResponse ) response;
        if ( memberResponse.code == 0 ){
            List<SearchUserInfo> searchUserInfos = new ArrayList<>();
            for ( int i = 0; i < memberResponse.members.size(); i++ ){
                GroupMember member = memberResponse.members.get( i );
                SearchUserInfo userInfo = new SearchUserInfo();
                userInfo.pic = member.userPhoto;
                userInfo.nick = member.nickName;
                try {
                    // A userId that is not an integer is logged, and uid keeps the default of a
                    // new SearchUserInfo. The row is still added.
                    userInfo.uid = Integer.parseInt( member.userId );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                // There is no check against the signed-in user's id here, so that user can appear
                // among the results.
                addMemberActivity.users.add( userInfo );
            }
            addMemberActivity.memberRecycler.getAdapter().notifyDataSetChanged();
        }
    }
}
