/*
 * Fills the shared search results from a group search reply. The list is cleared first, and each
 * GroupInfo is copied into a FriendInfo, so groups reuse the user row model with the group number
 * stored as userId. The empty-state text is then toggled by the result count, and the activity's
 * userAdapter is redrawn.
 */
package app.friend.search;

import android.view.View;

import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.friend.FriendInfo;
import app.group.search.GroupSearchResponse;
import app.spi.groupinfo.GroupInfo;

public class FriendSearchCallback implements HttpTask.ResponseCallback {
    public final ActivitySearchFriend activity;

    public FriendSearchCallback(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onResult(BaseResponse result) {
        // Cleared before the code check, so a failed search also leaves the list empty and shows
        // the empty-state text.
        activity.searchResults.clear();
        activity.closeProgressDialog();
        GroupSearchResponse response = (GroupSearchResponse) result;
        if (response.code == 0) {

            for (int i = 0; i < response.groups.size(); i++) {
                // A failure on one group is printed and skipped, so the remaining groups are still
                // added.
                try {
                    GroupInfo groupInfo = response.groups.get(i);
                    FriendInfo friendInfo = new FriendInfo();
                    friendInfo.userName = groupInfo.name;
                    friendInfo.userPhotoUrl = groupInfo.icon;
                    friendInfo.remark = groupInfo.remark;
                    // ApplyFriendDialogListener later reads this value back as the group id.
                    friendInfo.userId = groupInfo.groupNo;

                    activity.searchResults.add(friendInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (activity.searchResults.size() > 0) {
            activity.emptyText.setVisibility(View.GONE);
        } else {
            activity.emptyText.setVisibility(View.VISIBLE);
        }
        activity. userAdapter.notifyDataSetChanged();

    }
}
