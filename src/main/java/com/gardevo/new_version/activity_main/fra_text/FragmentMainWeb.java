/*
 * Shows a web page in a fragment with a title bar, a back button, a top-right menu button, a
 * progress bar and pull-to-refresh. The views are wired in onCreateView and the MyWebView is
 * handed to ToolWebview. ToolWebview's loading callbacks then update the UI: URL changes toggle
 * the back button, completion hides the spinners, the title comes from the page, and the page may
 * show the menu button or block refresh. The home URL is set and loaded in onActivityCreated; a
 * swipe or an EventChangeOrg event received while started reloads it.
 */
package com.gardevo.new_version.activity_main.fra_text;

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

    private MyWebView web_view;
    private TextView title_view;
    private ImageView work_black,mainMore;
    private ProgressBar progress_worlk;

    private SwipeRefreshLayout refresh_view;
    /**
     * Set when the page sends "1" through controlReflush and cleared for any other value. It
     * starts false, so refresh is allowed until the page says otherwise. The scroll listener reads
     * it so that reaching the top does not lift the page's block.
     */
    private boolean refreshBlocked;


    /**
     * Bound to this fragment in initWebView. It performs the loads, calls back through
     * InterWebLoading and gets the forwarded activity results.
     */
    private ToolWebview toolWeeb = new ToolWebview();
    private String loadFirstUrl ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_web,null);
        initWebView(view);
        return view;
    }

    /**
     * Returns true when a back step was taken, hiding the back button once the web view has no
     * earlier page. Returns false with no history, after hiding the button, so the caller can
     * handle the back press itself.
     */
    public boolean blackClick(){
        if (web_view.canGoBack()){
            web_view.goBack();
            if (!web_view.canGoBack()){
                work_black.setVisibility(View.GONE);
            }
            return true;
        }else {
            work_black.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned only here, after onCreateView has built the views. loadUrl and the home
        // comparison in shouldOverrideUrlLoading rely on this value being set.
        loadFirstUrl = "https://app.portal.example/h/HOME_PAGE";
        loadUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so EventChangeOrg events posted while the fragment is
        // stopped are not delivered. It also avoids registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onChangeOrg(EventChangeOrg b){
        // The event's fields are ignored; it always reloads the home URL rather than the current
        // page.
        loadUrl();
    }

    private void loadUrl(){
        // Made visible before the load; hidden again by onProgressChanged at 100.
        progress_worlk.setVisibility(View.VISIBLE);
        toolWeeb.loadMainWeb(loadFirstUrl);
    }

    private void initWebView(View view){
        title_view = (TextView)view.findViewById(R.id.title_view);
        work_black = (ImageView)view.findViewById(R.id.main_black);
        refresh_view = (SwipeRefreshLayout)view.findViewById(R.id.refresh_view);
        mainMore = (ImageView)view.findViewById(R.id.mainMore);
        web_view = (MyWebView)view.findViewById(R.id.web_view_main);
        work_black.setVisibility(View.GONE);
        work_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web_view.canGoBack()){
                    web_view.goBack();
                    if (!web_view.canGoBack()){
                        work_black.setVisibility(View.GONE);
                    }
                }else {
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
                    // Uses the refresh layout's own scroll offset to report whether the child can
                    // scroll up. The web view's position is handled by the scroll listener below.
                    return refresh_view.getScrollY() > 0;
            }
        });
        web_view.setOnScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l) {
                // Refresh is allowed only at scroll position 0 and when the page has not
                // disabled it through controlReflush.
                if (l == 0 && !refreshBlocked){
                    refresh_view.setEnabled(true);
                }else {
                    refresh_view.setEnabled(false);
                }
            }
        });
        progress_worlk = (ProgressBar)view.findViewById(R.id.progress_main);
        toolWeeb.init(this);
        toolWeeb.initWebView(web_view);
        toolWeeb.setWebJsListener();
        toolWeeb.setWebLoaingListenr(new InterWebLoading() {
            @Override
            public void loadStart() {}
            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                String nUrl = url;
                if (nUrl.startsWith("http:")){
                    nUrl = nUrl.replace("http","");
                }else if (nUrl.startsWith("https:")){
                    nUrl = nUrl.replace("https","");
                }
                if (nUrl.endsWith("/")){
                    nUrl = nUrl.substring(0,nUrl.length()-1);
                }

                String nHome = loadFirstUrl;
                if (nHome.startsWith("http:")){
                    nHome = nHome.replace("http","");
                }else if (nHome.startsWith("https:")){
                    nHome = nHome.replace("https","");
                }
                if (nHome.endsWith("/")){
                    nHome = nHome.substring(0,nHome.length()-1);
                }
                LogUtil.i("znh_mian",nUrl+"  "+nHome);
                // Home hides the back button even when history remains; every other URL shows it.
                if (nUrl.equals(nHome)){
                    work_black.setVisibility(View.GONE);
                }else {
                    work_black.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only completion hides the progress bar and ends a running pull-to-refresh;
                // earlier progress values change nothing.
                if (newProgress == 100){
                    progress_worlk.setVisibility(View.GONE);
                    refresh_view.setRefreshing(false);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // An empty or null title keeps whatever title was shown before.
                if (!TextUtils.isEmpty(title)){
                    title_view.setText(title);
                }
            }

            @Override
            public void initTopRightBtn(int show, String url) {
                // A value of 1 shows the button and sets its click listener anew on each call;
                // anything else hides it.
                if (show == 1){
                    mainMore.setVisibility(View.VISIBLE);
                    mainMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                toolWeeb.clickTopRight();
                        }
                    });
                }else {
                    mainMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void controlReflush(String canReflush) {
                    // Only the exact string "1" blocks refresh. The flag is saved for the scroll
                    // listener, while setEnabled takes effect immediately, whatever the current
                    // scroll position.
                    if (canReflush.equals("1")){
                        //禁止刷新
                        refreshBlocked = true;
                        refresh_view.setEnabled(false);
                    }else {
                        refreshBlocked = false;
                        refresh_view.setEnabled(true);
                    }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to ToolWebview without checking the request or result code.
        toolWeeb.onActivityResult(requestCode,resultCode, data);
    }
}
