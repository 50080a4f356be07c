/*
 * Swipe-refresh handler that only stops the refresh indicator right away; pulling down does not
 * reload the notification list.
 */
package app.notification.list;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.activity.notification.ActivityDetailNotification;

public class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ActivityDetailNotification activity;

    public NotificationRefreshListener(ActivityDetailNotification activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
