/*
 * Shows a web page inside a fragment with a title line, a back button, a top-right menu button and
 * pull-to-refresh, while a ToolWebview instance does the web view setup, the JavaScript listener
 * and the actual loading. Views are bound in onCreateView, then onActivityCreated reads the
 * optional "url" argument and loads it. EventChangeOrg events received over EventBus between
 * onStart and onStop reload that same URL. The loading callback drives the progress bar, the title
 * text and the refresh spinner, and lets the page show the menu button or switch pull-to-refresh
 * off. The URL-override callback shows the back button whenever the target differs from the first
 * URL once scheme and trailing slash are stripped.
 */
package com.gardevo.new_version.activity_main.fra_web;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.eventbus.EventChangeOrg;
import com.gardevo.new_version.activity_web.web_inter.InterWebLoading;
import com.gardevo.new_version.activity_web.web_inter.ToolWebview;
import com.gardevo.widget.MyWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentMainWeb extends Fragment {
    private TextView title_view;
    private ImageView work_black;
    private SwipeRefreshLayout refresh_view;
    private ImageView mainMore;
    /**
     * Holds the fragment's home URL. It is used both for every load and as the reference that
     * decides back-button visibility, and it stays null when the arguments carry no "url" key.
     */
    private String loadFirstUrl;
    private MyWebView web_view;
    private ProgressBar progress_worlk;
    /**
     * Set up in initWebView through init(this), initWebView(web_view) and the listener calls,
     * which must all run before loadUrl is first called.
     */
    private ToolWebview toolWeeb = new ToolWebview();
    /**
     * Becomes true once the page sends "1" to controlReflush. The scroll listener reads it on
     * every scroll, so refresh stays off even after the page scrolls back to the top.
     */
    private boolean pageDisablesRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_main_web, null);
        // Views must be bound here, because onActivityCreated calls loadUrl, which uses
        // progress_worlk and toolWeeb.
        initWebView(mainView);
        return mainView;
    }

    /*黑色按钮的点击事件（手动返回）*/
    public boolean blackClick() {
        // Returns true when a history step was taken, so the caller can stop handling back. It
        // returns false when there is no history and the caller must handle back itself. The back
        // button is hidden as soon as no further history remains.
        if (web_view.canGoBack()) {
            web_view.goBack();
            if (!web_view.canGoBack()) {
                work_black.setVisibility(View.GONE);
            }
            return true;
        } else {
            work_black.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "url" key is optional. Without it, loadFirstUrl keeps its previous value and is
        // passed to loadMainWeb as is.
        Bundle bundle = getArguments();
        if (bundle.containsKey("url")) {
            loadFirstUrl = bundle.getString("url");
        }
        loadUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration happens here and ends in onStop, organisation changes that arrive
        // while the fragment is stopped cause no reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /*组织切换*/
    @Subscribe
    public void onChangeOrg(EventChangeOrg event) {
        // Reloads the home URL, not the page currently shown.
        loadUrl();
    }

    private void loadUrl() {
        // The bar is shown before each load and hidden only when onProgressChanged reports 100.
        progress_worlk.setVisibility(View.VISIBLE);
        toolWeeb.loadMainWeb(loadFirstUrl);
    }

    private void initWebView(View view) {
        title_view = (TextView) view.findViewById(R.id.title_view);
        work_black = (ImageView) view.findViewById(R.id.main_black);
        refresh_view = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        mainMore = (ImageView) view.findViewById(R.id.mainMore);
        web_view = (MyWebView) view.findViewById(R.id.web_view_main);
        work_black.setVisibility(View.GONE);
        // Same steps as blackClick: step back once, then hide the button when no history remains.
        work_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web_view.canGoBack()) {
                    web_view.goBack();
                    if (!web_view.canGoBack()) {
                        work_black.setVisibility(View.GONE);
                    }
                } else {
                    work_black.setVisibility(View.GONE);
                }
            }
        });
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUrl();
            }
        });
        refresh_view.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // This checks the refresh layout's own scroll offset, not the web view's. Whether
                // a pull can start at all is governed by the enabled state the scroll listener
                // sets.
                return refresh_view.getScrollY() > 0;
            }
        });
        web_view.setOnScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l) {
                // Pull-to-refresh is enabled only while the web view sits at the top (offset 0) and the page
                // has not turned it off through controlReflush("1"). Any other offset disables it.
                if (l == 0 && !pageDisablesRefresh)
                    refresh_view.setEnabled(true);
                else
                    refresh_view.setEnabled(false);
            }
        });
        progress_worlk = (ProgressBar) view.findViewById(R.id.progress_main);
        // init(this) has to come before initWebView and the listener setup that follow.
        toolWeeb.init(this);
        toolWeeb.initWebView(web_view);
        toolWeeb.setWebJsListener();
        /*配置webview的监听事件*/
        toolWeeb.setWebLoaingListenr(new InterWebLoading() {
            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                String toUrl = "";
                String viewUrl;
                if (url.startsWith("http:")) {
                    toUrl = url.replace("http", "");
                } else if (url.startsWith("https:")) {
                    toUrl = url.replace("https", "");
                } else {
                    toUrl = url;
                }
                if (url.endsWith("/")) {
                    toUrl = toUrl.substring(0, toUrl.length() - 1);
                }
                viewUrl = FragmentMainWeb.this.loadFirstUrl;
                if (viewUrl.startsWith("http:")) {
                    viewUrl = viewUrl.replace("http", "");
                } else if (viewUrl.startsWith("https:")) {
                    viewUrl = viewUrl.replace("https", "");
                }
                if (viewUrl.endsWith("/")) {
                    viewUrl = viewUrl.substring(0, viewUrl.length() - 1);
                }
                LogUtil.i("znh_mian", toUrl + "  " + viewUrl);
                // Navigating back to the home page hides the back button; any other target shows
                // it.
                if (toUrl.equals(viewUrl)) {
                    FragmentMainWeb.this.work_black.setVisibility(View.GONE);
                } else {
                    FragmentMainWeb.this.work_black.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void loadStart() {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Intermediate progress values are ignored. At 100 the bar is hidden, the refresh
                // spinner is stopped and a non-empty page title is shown.
                if (newProgress == 100) {
                    progress_worlk.setVisibility(View.GONE);
                    refresh_view.setRefreshing(false);
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        title_view.setText(title);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is also refreshed here, so it updates even if only one of the two
                // callbacks brings a non-empty title.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    title_view.setText(title);
                }
            }

            @Override
            public void initTopRightBtn(int haveMore, String logo) {
                // Only the value 1 shows the menu button; the logo argument is not used in this
                // fragment.
                if (haveMore == 1) {
                    mainMore.setVisibility(View.VISIBLE);
                    mainMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toolWeeb.clickTopRight();
                        }
                    });
                } else {
                    mainMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void controlReflush(String enable) {
                // Only "1" turns refresh off; any other string, empty included, turns it back on.
                pageDisablesRefresh = enable.equals("1");
                if (enable.equals("1")) {
                    refresh_view.setEnabled(false);
                } else {
                    refresh_view.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to toolWeeb, so requests it started through this fragment get
        // their data back.
        toolWeeb.onActivityResult(requestCode, resultCode, data);
    }
}
