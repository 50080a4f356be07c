/*
 * Runs a search for the keyword in keywordEdit. Results are cleared and redrawn first, and an
 * empty keyword only toasts a prompt. Otherwise the keyword is stored for highlighting, and the
 * search goes to the user or group path depending on firstLoad.
 */
package app.friend.search;

import android.text.TextUtils;
import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import app.group.search.GroupSearchRequest;
import app.group.search.GroupSearchResponse;
import app.util.StringHelper;

public class SearchClickListener implements View.OnClickListener {

    public final ActivitySearchFriend activity;

    public SearchClickListener(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onClick(View v) {
        activity.searchResults.clear();
        activity.userAdapter.notifyDataSetChanged();


        String text = StringHelper.getText(activity.keywordEdit);

        if(TextUtils.isEmpty(text)){
            activity.showToast(activity.getString(R.string.inputshearchkey));
            // No search ran, so the empty-state message stays hidden.
            activity.emptyText.setVisibility(View.GONE);
        }else{

            // UserSearchAdapter uses this keyword to highlight matches in names.
            activity.userAdapter.keyword = text;

            if (activity.firstLoad) {
                activity.searchUser(text,false);
            } else {

                activity.showProgressDialog("");
                // The group reply arrives in FriendSearchCallback, which closes the progress
                // dialog and refills searchResults.
                activity.searchItemList.setVisibility(View.GONE);
                GroupSearchRequest request = new GroupSearchRequest();
                request.groupName = text;
                request.send(new GroupSearchResponse(), new FriendSearchCallback(activity));
            }
        }
    }
}
