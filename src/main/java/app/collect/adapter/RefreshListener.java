/*
 * Pull-to-refresh reloads the list, passing activity.keyword to the same loadCollects that the
 * type tabs use.
 */
package app.collect.adapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.activity.activity_collect.ActivityMyCollect;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ActivityMyCollect activity;

    public RefreshListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCollects(activity.keyword);
    }
}
