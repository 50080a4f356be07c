/*
 * Shows a URL in a web activity with a title bar, a right-hand action icon, a progress bar and
 * pull-to-refresh, while a ToolWebview instance does the web view setup, loading and JavaScript
 * listener. The static launchers put "title", "url" and optionally "toLocation" extras into the
 * intent. onCreate reads them, builds the views, loads the URL and wires the events. When
 * "toLocation" is present, it swaps in a right icon that opens the URL through ACTION_VIEW. The
 * loading callback updates the progress bar, title and icon, and the page can switch
 * pull-to-refresh through jsSetRefulshEnable, which the scroll listener honours. A keyboard
 * listener pads the content view by the keyboard height.
 */
package com.gardevo.new_version.activity_web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.new_version.activity_web.web_inter.InterWebLoading;
import com.gardevo.new_version.activity_web.web_inter.ToolWebview;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.utils.SoftKeyBoardListener;
import com.gardevo.widget.MyWebView;

/**
 * 类描述：有标题的web界面
 */

public class ActivityWebTitle extends ActivitySubBase {
    /**
     * Returned by setTitleText. It is also the tap target for the repeated-tap counter.
     */
    private TextView titleTextView;
    /**
     * Starts as the empty placeholder from initView. In toLocation mode toLocationWebView replaces
     * it with the external-open icon.
     */
    private ImageView rightImageView;
    /**
     * Empty for every launcher except toWebTitle. When it is empty, onPageFinished uses the page's
     * own title.
     */
    private String title;
    private String url;
    private LinearLayout layoutRoot;
    private MyWebView webview;
    private ProgressBar progressWebLoading;
    private DialogStyleMy dialog;
    /**
     * Only the presence of the "toLocation" extra matters; its int value is never read.
     */
    private boolean isToLocation;
    private SwipeRefreshLayout reflushView;

    /*连击的控制*/
    private Handler handlerTitle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTitle = 0;
        }
    };
    private int countTitle = 0;
    private ToolWebview toolWebView = new ToolWebview();
    /**
     * Cleared when the page sends "1" to controlReflush. While it is false, scrolling leaves the
     * refresh layout's enabled state unchanged.
     */
    private boolean jsSetRefulshEnable = true;

    /*外部打开*/
    public static void toWebTitleResult(Fragment fragment, String url, int requestCode) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(fragment.getContext(), ActivityWebTitle.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        // The result comes back to the given fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void toWebTitleResult(Activity activity, String url, int requestCode) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(activity, ActivityWebTitle.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void toWebTitle(Context context, String url, String title) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(context, ActivityWebTitle.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void toWeb(Context context, String url) {
        toWebTitle(context, url, "");
    }

    public static void toWebLocation(Context context, String url, int toLocation) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(context, ActivityWebTitle.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        // Any int marks the launch as a location page, since only hasExtra is checked later.
        intent.putExtra("toLocation", toLocation);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_title);
        Intent intent = getIntent();
        //获取标题与url
        this.title = intent.getStringExtra("title");
        this.url = intent.getStringExtra("url");
        this.isToLocation = intent.hasExtra("toLocation");

        // The returned TextView is kept so initEvent can attach the tap counter.
        titleTextView = setTitleText(title);

        // The order matters. initView creates the web view and reflushView, which initData and
        // initEvent need, and toLocationWebView must run after it to replace the placeholder icon.
        initView();
        initData();
        initEvent();
        if (isToLocation)
            toLocationWebView();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Padding the content's bottom by the keyboard height keeps the page above the
                // keyboard. The inequality checks skip padding calls that would change nothing.
                View contentView = findViewById(android.R.id.content);
                if (contentView.getPaddingBottom() != height)
                    contentView.setPadding(0, 0, 0, height);
            }

            @Override
            public void keyBoardHide(int height) {
                View contentView = findViewById(android.R.id.content);
                if (contentView.getPaddingBottom() != 0)
                    contentView.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void topBackClick() {
        super.topBackClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 5362 leads to getPosition() when granted. A denial shows a "location not
        // enabled" toast and closes the activity.
        if (requestCode == 5362) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toolWebView.getPosition();
            } else {
                showTaost("定位未开启");
                this.finish();
            }
        }
    }

    private void initEvent() {
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap within 10 seconds of the previous one adds one. On the eighth tap the
                // count passes 7, the counter is reset at once and a dialog shows the text from
                // toolWebView.getFinishCokit().
                countTitle++;
                if (countTitle > 7) {
                    handlerTitle.removeMessages(0);
                    handlerTitle.sendEmptyMessage(0);
                    // Dialog
                    TextView tvContent = new TextView(ActivityWebTitle.this);
                    tvContent.setTextColor(getResources().getColor(R.color.text_black));
                    tvContent.setText(toolWebView.getFinishCokit());
                    dialog = new DialogStyleMy(ActivityWebTitle.this, tvContent, "确定",
                            new DialogListener() {
                                @Override
                                public void click(String btn) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                } else {
                    handlerTitle.removeMessages(0);
                    // Each earlier tap restarts the 10-second timer, so a pause of 10 seconds sets
                    // the count back to 0.
                    handlerTitle.sendEmptyMessageDelayed(0, 10000);
                }
            }
        });
        reflushView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return reflushView.getScrollY() > 0;
            }
        });
        webview.setOnScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l) {
                // When the page has disabled refresh, scrolling back to offset 0 does not
                // re-enable it.
                if (jsSetRefulshEnable) {
                    if (l == 0)
                        reflushView.setEnabled(true);
                    else
                        reflushView.setEnabled(false);
                }

            }
        });
        reflushView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Outside toLocation mode the icon goes back to the placeholder before the reload;
                // in toLocation mode the external-open icon stays.
                if (!isToLocation)
                    rightImageView.setImageResource(R.mipmap.image_empty);
                // Reloads the URL from the intent, not the page currently shown.
                initData();
            }
        });
    }

    public void toLocationWebView() {
        rightImageView = setRightImage(R.mipmap.action_bar_black_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system chooses which app handles the VIEW action for the page URL.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri location = Uri.parse(url);
                intent.setData(location);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets toolWebView release what it holds once the activity is destroyed.
        toolWebView.onDestory();
    }

    private void initView() {
        toolWebView.init(this);
        reflushView = (SwipeRefreshLayout) findViewById(R.id.reflushView);
        // The placeholder already forwards taps to clickTopRight, before the page has said whether
        // a menu exists.
        rightImageView = setRightImage(R.mipmap.image_empty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolWebView.clickTopRight();
            }
        });
        progressWebLoading = (ProgressBar) findViewById(R.id.progressWebLoading);
        layoutRoot = (LinearLayout) findViewById(R.id.layoutRoot);
        // The web view is built in code and added to layoutRoot so that it fills the layout.
        webview = new MyWebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutRoot.addView(webview, layoutParams);

        toolWebView.initWebView(webview);
        toolWebView.setWebLoaingListenr(new InterWebLoading() {
            @Override
            public void loadStart() {

            }

            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation clears the page-specific icon, except in toLocation mode, and
                // restarts the progress bar at 0.
                if (!isToLocation) {
                    rightImageView.setImageResource(R.mipmap.image_empty);
                }
                progressWebLoading.setVisibility(View.VISIBLE);
                progressWebLoading.setProgress(0);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (newProgress == 100) {
                        progressWebLoading.setVisibility(View.GONE);
                    } else {
                        // The bar may have been hidden by an earlier load that reached 100, so it
                        // is shown again before the progress is set.
                        if (progressWebLoading.getVisibility() == View.GONE)
                            progressWebLoading.setVisibility(View.VISIBLE);
                        progressWebLoading.setProgress(newProgress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page title is used only when no title was passed in and it differs from the
                // URL, so a bare URL is not shown as the title.
                if (TextUtils.isEmpty(title) && !view.getTitle().equals(url)) {
                    ActivityWebTitle.this.setTitleText(view.getTitle());
                }
                progressWebLoading.setVisibility(View.GONE);
                // Ends the spinner started by a pull-to-refresh.
                reflushView.setRefreshing(false);
            }

            @Override
            public void initTopRightBtn(int haveMore, String logo) {
                if (haveMore == 1) {
                    // An empty logo falls back to the default more icon. Otherwise Glide loads the
                    // logo and shows the same icon on error.
                    if (TextUtils.isEmpty(logo))
                        rightImageView.setImageResource(R.mipmap.action_bar_black_more_icon);
                    else {
                        // Glide is skipped once the activity is destroyed, since it rejects a
                        // destroyed activity.
                        if (!isDestroyed()) {
                            Glide.with(ActivityWebTitle.this).load(logo).error(R.mipmap.action_bar_black_more_icon).into(rightImageView);
                        }
                    }
                    rightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toolWebView.clickTopRight();
                        }
                    });
                } else {
                    // With no menu, the icon returns to the placeholder and taps do nothing.
                    rightImageView.setImageResource(R.mipmap.image_empty);
                    rightImageView.setOnClickListener(null);
                }
            }

            @Override
            public void controlReflush(String enable) {
                // Only "1" disables refresh and stops the scroll listener from changing it; any
                // other value re-enables both.
                if (enable.equals("1")) {
                    reflushView.setEnabled(false);
                    jsSetRefulshEnable = false;
                } else {
                    jsSetRefulshEnable = true;
                    reflushView.setEnabled(true);
                }
            }
        });
        toolWebView.setWebJsListener();
    }

    @Override
    public void onBackPressed() {
        // While toolWebView reports its popup as shown, the back press does nothing here.
        // Otherwise web history is walked before the activity closes.
        if (!toolWebView.isShowPop()) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void initData() {
        LogUtil.i("znh_web_init", "init data load url");
        // The same intent URL is used for the first load and for every pull-to-refresh.
        toolWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to toolWebView, so requests it started from this activity get
        // their data back.
        toolWebView.onActivityResult(requestCode, resultCode, data);
    }
}
