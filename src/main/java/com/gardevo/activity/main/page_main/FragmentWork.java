/*
 * Shows a web page inside a fragment, with a title bar, a back button, pull-to-refresh and an
 * optional top-right button. The host activity is kept on attach, and its worlkUrl is the start
 * page. onCreateView wires the views and the ToolWebview helper, and onActivityCreated then loads
 * that start page. Callbacks from the helper update the title, progress bar, back-button
 * visibility and whether pull-to-refresh is enabled. isFirstPage is shared between onPageFinished
 * and the scroll listener, and blackClick lets the host route the system back key into the page
 * history.
 */
package com.gardevo.activity.main.page_main;

import android.content.Context;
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
import com.gardevo.activity.ActivityYSYMain;
import com.gardevo.new_version.activity_web.web_inter.InterWebLoading;
import com.gardevo.new_version.activity_web.web_inter.ToolWebview;
import com.gardevo.widget.MyWebView;

public class FragmentWork extends Fragment {
    private TextView titleWrolk;//标题
    private ImageView work_black; //返回
    private SwipeRefreshLayout refresh_view; //刷新
    private ImageView worlkMore; //工作台更多
    private ProgressBar progress_worlk;//进度条
    private MyWebView web_view;//web网页
    private ActivityYSYMain activityYSYMain;
    /**
     * One helper per fragment; initWebView calls init(this) before initWebView(web_view) and
     * before any listener is registered.
     */
    private ToolWebview toolWebView = new ToolWebview();
    private String url;
    /**
     * Written by onPageFinished and read by the scroll listener, so a pull-to-refresh can start
     * only at the top of the start page.
     */
    private boolean isFirstPage = true;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; loadUrl and onPageFinished both read worlkUrl through this reference.
        this.activityYSYMain = (ActivityYSYMain) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_work,null);
        // All view fields are assigned here, before onActivityCreated calls loadUrl and touches
        // refresh_view and progress_worlk.
        initWebView(view);
        return view;
    }
    /**是否可以返回上一个界面*/
    public boolean blackClick(){
        // Returns true when the press was used to step back in the page history, so the host
        // should not handle it. Example: history is start page then detail page; goBack lands on
        // the start page, canGoBack turns false, the button is hidden and true is returned. A
        // second press finds no history, hides the button and returns false.
        if(web_view.canGoBack()){
            web_view.goBack();
            if(!web_view.canGoBack()){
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
        loadUrl();
        // The bar stays visible until onProgressChanged reports 100.
        progress_worlk.setVisibility(View.VISIBLE);
    }

    /**加载网页*/
    private void loadUrl() {
        // Re-enabled here because the scroll listener and onPageFinished may have disabled it on a
        // non-start page.
        refresh_view.setEnabled(true);
        //加载网页
        url = activityYSYMain.worlkUrl;
        toolWebView.loadWorkHead(url);
    }

    /**加载webview*/
    private void initWebView(View view) {
        titleWrolk = view.findViewById(R.id.titleWrolk);
        work_black = view.findViewById(R.id.work_black);
        refresh_view = view.findViewById(R.id.refresh_view);
        worlkMore = view.findViewById(R.id.worlkMore);
        web_view = view.findViewById(R.id.web_view_work);
        // Hidden until shouldOverrideUrlLoading reports a navigation inside the page.
        work_black.setVisibility(View.GONE);
        progress_worlk = view.findViewById(R.id.progress_worlk);
        //返回按钮
        work_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same history step as blackClick, without reporting whether the press was
                // consumed.
                if(web_view.canGoBack()){
                    web_view.goBack();
                    if(!web_view.canGoBack()){
                        work_black.setVisibility(View.GONE);
                    }
                }else {
                    work_black.setVisibility(View.GONE);
                }
            }
        });
        //刷新控件
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing history and cache before reloading returns the view to a fresh start
                // page, so the back button must be hidden too.
                work_black.setVisibility(View.GONE);
                web_view.clearHistory();
                web_view.clearCache(true);
                loadUrl();//加载网址
            }
        });
        //点击更多按钮
        worlkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toolWebView.clickTopRight();
            }
        });
        refresh_view.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Checks the refresh layout's own scroll offset. When it is 0, a downward pull may
                // start a refresh, provided the layout is enabled.
                if(refresh_view.getScrollY() >0){
                    return true;
                }else {
                    return false;
                }
            }
        });
        //设置滚动的监听
        web_view.setOnScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Example: at scrollY 250 on the start page, refresh is disabled; back at 0, it is
                // enabled again. On any other page it stays disabled at every offset.
                if(scrollY == 0){
                    if(isFirstPage){
                        refresh_view.setEnabled(true);
                    }else{
                        refresh_view.setEnabled(false);
                    }
                }else {
                    refresh_view.setEnabled(false);
                }

            }
        });
        //初始化webview和js监听
        toolWebView.init(this);
        toolWebView.initWebView(web_view);
        toolWebView.setWebJsListener();
        //网页加载状态
        toolWebView.setWebLoaingListenr(new InterWebLoading() {
            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation from inside the page shows the back button; onPageFinished hides
                // it again once the start page is reached.
                work_black.setVisibility(View.VISIBLE);
            }
            @Override
            public void loadStart() {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // Intermediate progress values are ignored; only completion hides the bar and
                // stops the refresh spinner.
                if(newProgress == 100){
                    progress_worlk.setVisibility(View.GONE);
                    refresh_view.setRefreshing(false);//刷新结束

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Falls back to a fixed caption when the page supplies no title.
                String title = web_view.getTitle();
                if(!TextUtils.isEmpty(title)){
                    titleWrolk.setText(title);
                }else {
                    titleWrolk.setText("工作台");
                }
                // This is an exact string match, so the same page reached with a different query
                // or a trailing slash counts as a non-start page and blocks refresh.
                if(url.equals(activityYSYMain.worlkUrl)){
                    //首页
                    isFirstPage =true;
                    refresh_view.setEnabled(true);
                    work_black.setVisibility(View.GONE);
                }else {
                    //非首页
                    isFirstPage = false;
                    refresh_view.setEnabled(false);
                }
                // Logs the loaded URL, the expected start URL and the page title.
                LogUtil.i("work_web_loading","加载完成\n"+ url +"\n"+activityYSYMain.worlkUrl+"  \n"+title);
            }
            /**显示/隐藏右上角按钮*/
            @Override
            public void initTopRightBtn(int topRightRefresh, String topRightTitle) {
                // A value of 1 shows the button; any other value hides it.
                if(topRightRefresh == 1){
                    worlkMore.setVisibility(View.VISIBLE);
                    worlkMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toolWebView.clickTopRight();
                        }
                    });
                }else{
                    worlkMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void controlReflush(String value) {
            }
        });
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on to the helper.
        toolWebView.onActivityResult(requestCode, resultCode, data);
    }
}
