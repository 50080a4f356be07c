/*
 * Opens the text-note editor from the favorites screen, passing two empty strings and 0.
 */
package app.collect.adapter;

import android.view.View;

import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextAdd;

public class TextAddClickListener implements View.OnClickListener {
    public final ActivityMyCollect activity;

    public TextAddClickListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityMyCollectTextAdd.launchEdit(activity, "", "", 0);
    }
}
