/*
 * Turns a successful member-search response into SearchUserInfo rows on the add-member screen,
 * leaving out the signed-in user, and then refreshes the member list. The progress dialog is
 * closed first, whatever the outcome. A nonzero code leaves the screen's data untouched. New rows
 * are appended to the screen's shared users list, and earlier entries are never cleared.
 */
package app.chat.callback;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.businesscard.CardManager;
import app.group.GroupMember;
import app.group.GroupMemberResponse;

import java.util.ArrayList;
import java.util.List;

public class FilteredSearchCallback implements HttpTask.ResponseCallback {

    public final AddMemberActivity addMemberActivity;

    public FilteredSearchCallback( AddMemberActivity activity ) {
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
                    // A userId that is not a plain integer is logged, and uid keeps whatever value
                    // a new SearchUserInfo starts with. The row is still checked and added below.
                    userInfo.uid = Integer.parseInt( member.userId );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                String myId = CardManager.getInstance().userCardInfo.userId;
                // The parsed uid is turned back into text so it can be compared with the card's
                // userId string. For example, uid 1024 becomes "1024", which matches a card id of
                // "1024", so that row is skipped.
                if ( ( userInfo.uid + "" ).equals( myId ) ){
                    continue;
                }
                // This appends to the list the screen already holds, so running the same search
                // twice shows each member twice.
                addMemberActivity.users.add( userInfo );
            }
            addMemberActivity.memberRecycler.getAdapter().notifyDataSetChanged();
        }
    }
}
