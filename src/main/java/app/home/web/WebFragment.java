/*
 * Shows a web page in a fragment with a title bar, a back button, an optional top-right button and
 * pull-to-refresh. Page loading, JavaScript hooks and activity results go through ToolWebview;
 * WebLoadingListener reacts to page events and updates the title bar, the buttons and
 * refreshBlocked. WebScrollListener and ScrollUpChecker allow pull-to-refresh only while the page
 * is at the top and refresh is not blocked. An org-change event reloads the start URL.
 */
package app.home.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.R;
import com.gardevo.activity.activity_web.web_inter.ToolWebview;
import com.gardevo.widget.MyWebView;

import app.util.FriendManager;
import app.model.BaseModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebFragment extends Fragment {
    public MyWebView webView;
    /**
     * The start URL from the "url" argument. WebLoadingListener compares each new page with it to
     * decide whether the back button shows.
     */
    public String url;
    public TextView titleView;
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public ImageView moreButton;
    public ProgressBar progressBar;
    public ToolWebview toolWebview = new ToolWebview();
    /**
     * Set by WebLoadingListener.controlReflush and read by WebScrollListener, so a page that turns
     * refresh off keeps it off even when scrolled to the top.
     */
    public boolean refreshBlocked;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle.containsKey("url")) {
            url = bundle.getString("url");
        }
        loadUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for activities started from the page are passed on to ToolWebview.
        toolWebview.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_web, null);
        FriendManager.adjustStatusBarPadding((RelativeLayout) v.findViewById(R.id.title_bar));
        titleView = (TextView) v.findViewById(R.id.title_view);
        backButton = (ImageView) v.findViewById(R.id.main_black);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_view);
        moreButton = (ImageView) v.findViewById(R.id.mainMore);
        webView = (MyWebView) v.findViewById(R.id.web_view_main);

        // Hidden until WebLoadingListener sees a page other than the start URL.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new BackButtonListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnChildScrollUpCallback(new ScrollUpChecker(this));
        webView.setOnScrollListener(new WebScrollListener(this));

        progressBar = (ProgressBar) v.findViewById(R.id.progress_main);
        toolWebview.init(this);
        toolWebview.initWebView(webView);
        toolWebview.setWebJsListener();
        toolWebview.setWebLoaingListenr(new WebLoadingListener(this));
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onChangeOrg(BaseModel m) {
        loadUrl();
    }

    public final void loadUrl() {
        // The spinner stays on until WebLoadingListener sees progress 100.
        refreshLayout.setRefreshing(true);
        toolWebview.loadMainWeb(url);
    }

    public static void reloadWeb(WebFragment reload) {
        reload.loadUrl();
    }
}
