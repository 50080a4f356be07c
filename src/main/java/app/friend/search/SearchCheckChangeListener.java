/*
 * Switches the search between users and groups when the radio selection changes. It empties the
 * results, redraws the list, clears the keyword and sets firstLoad, which FriendItemClick and
 * SearchClickListener read to choose their path.
 */
package app.friend.search;

import android.widget.RadioGroup;

import com.gardevo.R;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

public class SearchCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ActivitySearchFriend activity;

    public SearchCheckChangeListener(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {

        activity.searchResults.clear();
        activity. userAdapter.notifyDataSetChanged();
        activity. keywordEdit.setText("");

        if(i == R.id.searchFreind){
            activity. firstLoad = true;

        }else{
            // Any checked id other than searchFreind selects group mode, including -1 when the
            // selection is cleared.
            activity. firstLoad = false;
        }
    }
}
