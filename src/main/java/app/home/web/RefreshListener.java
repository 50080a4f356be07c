/*
 * Pull-to-refresh on the web page reloads the fragment's start URL.
 */
package app.home.web;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebFragment fragment;

    public RefreshListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        WebFragment.reloadWeb(this.fragment);
    }
}
