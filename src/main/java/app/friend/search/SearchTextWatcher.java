/*
 * Keeps the search controls in step with the keyword field. Any text shows the clear button and
 * enables search. Empty text hides the clear button, shows searchItemList again, hides the
 * empty-state text and disables search. Only onTextChanged acts; the other two callbacks are
 * empty.
 */
package app.friend.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gardevo.activity.search_friedn.ActivitySearchFriend;

public class SearchTextWatcher implements TextWatcher {
    public final ActivitySearchFriend activity;

    public SearchTextWatcher(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.setSearchEnabled(true);
        } else {
            activity. clearButton.setVisibility(View.GONE);
            // Brings back the list that SearchClickListener hides while a group search runs.
            activity.searchItemList.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.GONE);
            activity.setSearchEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
