package app.home.web;

import com.gardevo.widget.MyWebView;

public class WebScrollListener implements MyWebView.OnScrollListener {
    public final WebFragment fragment;

    public WebScrollListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int t1) {
        // Pull-to-refresh is allowed only while the web page is scrolled to the very top and the
        // page has not turned it off through controlReflush("1").
        if (t1 == 0 && !this.fragment.refreshBlocked) {
            this.fragment.refreshLayout.setEnabled(true);
        } else {
            this.fragment.refreshLayout.setEnabled(false);
        }
    }
}
