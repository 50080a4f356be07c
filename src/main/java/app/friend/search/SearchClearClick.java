/*
 * Empties keywordEdit on click, which also fires any text watchers on that field.
 */
package app.friend.search;

import android.view.View;

import com.gardevo.activity.search_friedn.ActivitySearchFriend;

public class SearchClearClick implements View.OnClickListener {
    public final ActivitySearchFriend activity;

    public SearchClearClick(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void onClick(View v) {
        activity.keywordEdit.setText("");
    }
}
