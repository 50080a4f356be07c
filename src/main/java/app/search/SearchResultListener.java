/*
 * Turns a user-group list reply into search results for ActivitySearch. On code 0 the results are
 * replaced by one friend row per FriendInfo, with iconRes 0, the name as title, the user id in
 * subtitle and the photo path in detail, and the adapter is notified. Any other code leaves the
 * earlier results. The empty panel is then shown or hidden based on whatever the results hold.
 */
package app.search;

import com.gardevo.R;
import com.gardevo.activity.search.ActivitySearch;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardItem;
import app.friend.FriendInfo;
import app.userGroup.UserGroupListResponse;

public class SearchResultListener implements HttpTask.ResponseCallback {
    public final ActivitySearch activity;

    public SearchResultListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        activity.closeProgressDialog();
        // The cast assumes the request was built to return a UserGroupListResponse.
        UserGroupListResponse uglResponse=(UserGroupListResponse)response;
        if (uglResponse.code == 0) {
            activity.results.clear();
            for (int i = 0; i < uglResponse.items.size(); i++) {
                FriendInfo info=uglResponse.items.get(i);
                CardItem item = new CardItem(
                        info.friendUserName,0);
                item.subtitle=info.friendUserId;
                item.detail =info.userPhotoUrl;
                item.iconRes =0;
                activity.results.add(item);
            }
            activity.resultAdapter.notifyDataSetChanged();
        }
        if (activity.results.size()==0){
            activity.showEmptyLayout(0,activity.getString(R.string.searchappinfo));
        }else {
            activity.hitEmptyLayout();
        }
    }
}
