/*
 * Empties the search input on click; setText notifies any TextWatcher on that field, which then
 * sees empty text.
 */
package app.search;

import android.view.View;

import com.gardevo.activity.search.ActivitySearchMsg;

public class SearchClearListener implements View.OnClickListener {
    public final ActivitySearchMsg activity;

    public SearchClearListener(ActivitySearchMsg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
