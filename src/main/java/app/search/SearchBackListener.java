/*
 * Finishes the given ActivitySearchMsg when the attached view is clicked, closing the search
 * screen.
 */
package app.search;

import android.view.View;

import com.gardevo.activity.search.ActivitySearchMsg;

public class SearchBackListener implements View.OnClickListener {
    public final ActivitySearchMsg activity;

    public SearchBackListener(ActivitySearchMsg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
