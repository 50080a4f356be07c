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
        // This checks whether the refresh layout's target child (the web view) can scroll up.
        return v != null && v.canScrollVertically(-1);
    }
}
