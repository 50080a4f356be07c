package app.home.web;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ScrollUpChecker implements SwipeRefreshLayout.OnChildScrollUpCallback {
    public final WebFragment fragment;

    public ScrollUpChecker(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout refresh, View v) {
        // This checks the refresh layout's own scroll offset, not the web view's.
        return this.fragment.refreshLayout.getScrollY() > 0;
    }
}
