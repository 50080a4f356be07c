/*
 * Filters ActivitySearchMsg's message list as the search text changes. Items whose displayName
 * contains the typed text are kept, and the screen switches between the list and the empty view.
 */
package app.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gardevo.activity.search.ActivitySearchMsg;

public class SearchTextWatcher implements TextWatcher {
    public final ActivitySearchMsg activity;

    public SearchTextWatcher(ActivitySearchMsg activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilt from scratch after every edit. Matching is a case-sensitive substring test: with
        // Anna, Hanna and Bob, typing nna keeps Anna and Hanna, while anna keeps only Hanna. Empty
        // text leaves contacts empty, so the empty view shows; the adapter is notified only after
        // a non-empty search.
        activity.contacts.clear();
        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < activity.searchItems.size(); i++) {
                if (activity.searchItems.get(i).displayName.contains(s)) {
                    activity.contacts.add(activity.searchItems.get(i));
                }
            }
            activity.adapter.notifyDataSetChanged();
        }

        if (activity.contacts.size() > 0) {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        }
    }
}
