/*
 * Second step of the friend-list load: turns the parent-org response into FriendProfile entries in
 * the fragment's orgGroups, clears the fragment's loading flag, sends the group-members request
 * that FriendsLoadCallback handles, and refreshes the pending-request marker.
 */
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
    public void onResult(BaseResponse response) {
        OrgListParser orgs = (OrgListParser) response;
        owner.orgGroups.clear();
        // Cleared whatever the response code, so a failed org request still lets the next
        // loadFriendList send a request.
        owner.loading = false;
        // orgGroups is always emptied but is filled only on code 0. Each org node becomes a
        // profile with its icon, name and code.
        if (orgs.code == 0) {
            for(int i=0;i<orgs.items.size();i++){
                OrgNode node = orgs.items.get(i);
                FriendProfile profile = new FriendProfile();
                profile.image = node.orgIcon;
                profile.nick = node.orgName;
                profile.extend = node.orgCode;
                owner.orgGroups.add(profile);
            }
        }
        // Sent whatever the response code.
        new GroupMembersRequest().send(new GroupMembersResponse(), new FriendsLoadCallback(owner));
        owner.checkUnreadMessages();
    }
}
