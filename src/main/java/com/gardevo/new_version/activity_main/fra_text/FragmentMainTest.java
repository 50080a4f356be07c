/*
 * Shows a web page in a fragment with a title bar, a back button, a top-right menu button, a
 * progress bar and pull-to-refresh. onCreateView wires the views and hands the MyWebView to
 * ToolWebview, whose loading callbacks then drive the UI. URL changes show or hide the back
 * button, progress 100 hides the spinners, and the page title fills the title bar. The page itself
 * can toggle the menu button and pull-to-refresh. onActivityCreated sets the home URL and loads
 * it; a swipe, or an EventChangeOrg event received between onStart and onStop, reloads that same
 * URL.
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

public class FragmentMainTest extends Fragment {

    private MyWebView web_view;
    private TextView title_view;
    private ImageView work_black,mainMore;
    private ProgressBar progress_worlk;

    private SwipeRefreshLayout refresh_view;
    private String loadFirstUrl ;
    /**
     * Last refresh permission the page sent through controlReflush, starting as allowed. The
     * scroll listener reads it, so scrolling back to the top does not re-enable a refresh the page
     * has turned off.
     */
    private boolean refreshAllowed = true;

    /**
     * Created with the fragment and bound to it in initWebView. It loads URLs, reports page events
     * back through InterWebLoading and receives forwarded activity results.
     */
    private ToolWebview toolWeeb = new ToolWebview();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_web,null);
        initWebView(view);
        return view;
    }

    /**
     * With history, steps back one page and returns true, hiding the back button once no earlier
     * entry is left. Without history it only hides the button and returns false, so the caller
     * knows no back step was taken.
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
        // The home URL is set only here, after onCreateView has already assigned the views, so
        // loadUrl and the URL comparison below depend on this having run first.
        loadFirstUrl = "https://app.portal.example/h/HOME_PAGE";
        loadUrl();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the fragment subscribed only while
        // started, and EventBus never sees a second register for the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onChangeOrg(EventChangeOrg b){
        loadUrl();
    }

    private void loadUrl(){
        // Shown before each load; onProgressChanged hides it again when progress reaches 100.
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
                    // Treats the child as able to scroll up only when the refresh layout itself
                    // has a scroll offset; the web view's position gates the gesture through the
                    // scroll listener below.
                    return refresh_view.getScrollY() > 0;
            }
        });
        web_view.setOnScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l) {
                // Pull-to-refresh works only while the page is scrolled to the top and the page
                // has not disabled it through controlReflush.
                if (l == 0){
                    refresh_view.setEnabled(refreshAllowed);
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
                // Reaching home hides the back button even if history remains; any other URL shows
                // it.
                if (nUrl.equals(nHome)){
                    work_black.setVisibility(View.GONE);
                }else {
                    work_black.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void loadStart() {}

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Values below 100 are ignored. Only completion hides the bar and stops the
                // spinner started by a pull.
                if (newProgress == 100){
                    progress_worlk.setVisibility(View.GONE);
                    refresh_view.setRefreshing(false);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // A page with an empty or null title leaves the previous title in place.
                if (!TextUtils.isEmpty(title)){
                    title_view.setText(title);
                }
            }

            @Override
            public void initTopRightBtn(int show, String url) {
                // Only 1 shows the button; any other value hides it. The click listener is set
                // again on every call.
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
                    // Only the exact string "1" blocks refresh, and any other value allows it. The
                    // stored flag keeps the scroll listener honouring the choice, while setEnabled
                    // applies it at once, even when the page is not at the top.
                    refreshAllowed = !canReflush.equals("1");
                    if (canReflush.equals("1")){
                        //禁止刷新
                        refresh_view.setEnabled(false);
                    }else {
                        refresh_view.setEnabled(true);
                    }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to ToolWebview, whatever its request or result code.
        toolWeeb.onActivityResult(requestCode,resultCode, data);
    }
}
