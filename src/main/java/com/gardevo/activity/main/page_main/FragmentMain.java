package com.gardevo.activity.main.page_main;

import android.view.View;

import app.home.web.WebFragment;

/**
 * The first page tab: the web page of the "url" argument, whose history the back key walks first.
 */
public class FragmentMain extends WebFragment {

    /**
     * Goes back one page of web history; true when there was one, so the back press is used up.
     */
    public boolean blackClick() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (!webView.canGoBack()) {
                backButton.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }
}
