package app.friends.list;

import com.taldalia.sdk.friend.FriendProfile;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.spi.groupmembers.GroupMembersRequest;
import app.spi.groupmembers.GroupMembersResponse;
import e.i.f.f0.org.OrgListParser;
import app.orgTree.OrgNode;

public class FriendsResultCallback implements HttpTask.ResponseCallback {
    public final FriendListFragment owner;

    public FriendsResultCallback(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BaseResponse p0) {
        OrgListParser o = (OrgListParser) p0;
        FriendListFragment f = owner;
        f.newFriends.clear();
        // loading is cleared before the code check, so a failed response still allows the next
        // load.
        f.loading = false;
        // newFriends is always emptied but is filled only on code 0. Each org node becomes a
        // profile with its icon, name and code.
        if (o.code == 0) {
            for(int i=0;i<o.items.size();i++){
                OrgNode node = o.items.get(i);
                FriendProfile p = new FriendProfile();
                p.image = node.orgIcon;
                p.nick = node.orgName;
                p.extend = node.orgCode;
                f.newFriends.add(p);
            }
        }
        // The group members request and the pending check run whatever the response code was.
        new GroupMembersRequest().send(new GroupMembersResponse(), new FriendsLoadCallback(f));
        owner.checkUnreadMessages();
    }
}
