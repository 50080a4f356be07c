/*
 * Receives ToolWebview's page events for WebFragment. It blocks or allows pull-to-refresh, shows
 * or hides the top-right button, ends the spinner and sets the title when loading finishes, and
 * shows the back button only while the page differs from the start URL.
 */
package app.home.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_web.web_inter.InterWebLoading;

public class WebLoadingListener implements InterWebLoading {
    public final WebFragment fragment;

    public WebLoadingListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void controlReflush(String state) {
        // Only the value "1" blocks refresh; any other value enables it again.
        this.fragment.refreshBlocked = state.equals("1");
        if (state.equals("1")) {
            this.fragment.refreshLayout.setEnabled(false);
        } else {
            this.fragment.refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void initTopRightBtn(int len, String cd) {
        // The button shows only when len is exactly 1, and its tap is passed to
        // ToolWebview.clickTopRight.
        if (len == 1) {
            this.fragment.moreButton.setVisibility(View.VISIBLE);
            this.fragment.moreButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.toolWebview.clickTopRight();
                        }
                    });
        } else {
            this.fragment.moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only full progress ends the spinner and sets the full title; onPageFinished may then
        // shorten it.
        if (newProgress == 100) {
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.refreshLayout.setRefreshing(false);
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                this.fragment.titleView.setText(title);
            }
        }
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
        String pageUrl = url;
        if (pageUrl.startsWith("http:")) {
            pageUrl = pageUrl.replace("http", "");
        } else if (pageUrl.startsWith("https:")) {
            pageUrl = pageUrl.replace("https", "");
        }
        if (url.endsWith("/")) {
            pageUrl = pageUrl.substring(0, pageUrl.length() - 1);
        }
        String startUrl = this.fragment.url;
        String bareStartUrl;
        if (startUrl.startsWith("http:")) {
            bareStartUrl = startUrl.replace("http", "");
        } else if (startUrl.startsWith("https:")) {
            bareStartUrl = startUrl.replace("https", "");
        } else {
            bareStartUrl = startUrl;
        }
        if (bareStartUrl.endsWith("/")) {
            bareStartUrl = bareStartUrl.substring(0, bareStartUrl.length() - 1);
        }
        LogUtil.i("devlog_mian", pageUrl + "  " + bareStartUrl);
        // Equal means the web view is back on the start page, so there is nothing to go back to.
        if (pageUrl.equals(bareStartUrl)) {
            this.fragment.backButton.setVisibility(View.GONE);
        } else {
            this.fragment.backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            String t = title;
            // Titles longer than 15 characters are cut to their first 15 plus '…'. A 20-character
            // title shows 15 characters and the ellipsis.
            if (title.length() > 15) {
                t = new StringBuilder().append(title.substring(0, 15)).append('…').toString();
            }
            this.fragment.titleView.setText(t);
        }
    }
}
