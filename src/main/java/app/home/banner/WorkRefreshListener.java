/*
 * Pull-to-refresh listener for the work screen that reloads banners by calling loadBanners on the
 * fragment's loader field.
 */
package app.home.banner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WorkRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MyWorkFragment fragment;

    public WorkRefreshListener(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loader.loadBanners();
    }
}
