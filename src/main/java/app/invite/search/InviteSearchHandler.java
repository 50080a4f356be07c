/*
 * Handles the result of an invite search. On code 0, each group member is mapped in two ways. One
 * is a SearchUserInfo appended to the activity's results, with name and nick both taken from
 * nickName. The other is a UserInfo2, and all of these are saved to UserCache in one batch. The
 * adapter is then refreshed. Any other code shows the response message as a toast.
 */
package app.invite.search;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.activity.invite.ActivityInvite;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.db.model.UserInfo2;
import app.spi.groupmembers.GroupMember;
import app.spi.groupmembers.GroupMembersResponse;
import app.util.UserCache;

import java.util.ArrayList;

public class InviteSearchHandler implements HttpTask.ResponseCallback {

    public final ActivityInvite invite;
    public InviteSearchHandler(ActivityInvite invite) {
        this.invite=invite;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The results are cleared before the code check, so a failed search also drops the
        // previous results.
        invite.searchResults.clear();
        if(response.code==0){
            GroupMembersResponse res=(GroupMembersResponse) response;
            ArrayList<UserInfo2> users=new ArrayList<>();
            for(int i=0;i<res.members.size();i++){
                GroupMember m = res.members.get(i);
                SearchUserInfo info=new SearchUserInfo();
                info.name=info.nick=m.nickName;
                info.uid=m.frientUserId;
                info.pic=m.photoUrl;
                invite.searchResults.add(info);
                UserInfo2 userInfo=new UserInfo2();
                // The id becomes a string, so 42 becomes "42".
                userInfo.userId=m.frientUserId+"";
                userInfo.userName=m.nickName;
                userInfo.userIcon=m.photoUrl;
                users.add(userInfo);
            }
            // The cache write is skipped when no members came back.
            if(users.size()>0){
                UserCache.getInstance().saveUserInfos(users);
            }
            invite.adapter.notifyDataSetChanged();
        }else{
            invite.showToast(response.message);
        }
    }
}
