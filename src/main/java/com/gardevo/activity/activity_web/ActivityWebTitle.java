/*
 * Shows one web page in a MyWebView that ToolWebview loads and controls, framed by a title,
 * swipe-to-refresh, a progress bar and a top-right button. The static helpers put "title", "url"
 * and optionally "toLocation" into the intent. onCreate reads them, then calls initView, initData
 * and initEvent in that order, because loading and the listeners need the toolWebView, webview and
 * reflushView set up in initView. ToolWebview reports page events through an InterWebLoading
 * callback that drives the progress bar, the refresh state and the right button. A keyboard
 * watcher pads the content bottom by the keyboard height.
 */
package com.gardevo.activity.activity_web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_web.web_inter.InterWebLoading;
import com.gardevo.activity.activity_web.web_inter.ToolWebview;
import com.gardevo.widget.MyWebView;

import com.bumptech.glide.Glide;
import app.util.KeyboardHeightWatcher;
import app.base.BaseActivity;
import app.ui.dialog.ThreeButtonDialog;
import app.ui.dialog.ClickCallback;

public class ActivityWebTitle extends BaseActivity {

    public LinearLayout layoutRoot;
    public MyWebView webview;
    public ProgressBar progressWebLoading;
    public ImageView rightImageView;
    public TextView titleTextView;
    /**
     * May be empty, in which case onPageFinished may replace the shown title with the page's own
     * title.
     */
    public String title;
    public String url;
    public ThreeButtonDialog dialog;
    public SwipeRefreshLayout reflushView;

    /**
     * Set when the intent has a "toLocation" extra of any value; of the helpers here, only
     * toWebLocation adds it.
     */
    public boolean isToLocation;
    /**
     * Works as a reset timer: any message it receives sets countTitle back to 0.
     */
    public Handler handlerTitle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTitle = 0;
        }
    };
    public int countTitle = 0;
    public ToolWebview toolWebView = new ToolWebview();
    /**
     * Set to false when the page calls controlReflush("1"); while it is false, scroll events no
     * longer turn refresh back on.
     */
    public boolean jsSetRefulshEnable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_title);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isToLocation = intent.hasExtra("toLocation");
        // setTitleText returns the title view, which is kept so initEvent can count taps on it.
        titleTextView = setTitleText(title);
        initView();
        initData();
        initEvent();
        // Runs after initView, so its right button replaces the empty one created there.
        if (isToLocation) {
            toLocationWebView();
        }

        // Padding the bottom by the keyboard height keeps the content above the keyboard; the
        // checks skip setPadding when the value is already right, and the other three sides are
        // always set to 0.
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void keyBoardHide(int keyboardHeight) {
                View content = findViewById(android.R.id.content);
                if (content.getPaddingBottom() != 0) {
                    content.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void keyBoardShow(int keyboardHeight) {
                View content = findViewById(android.R.id.content);
                if (content.getPaddingBottom() != keyboardHeight) {
                    content.setPadding(0, 0, 0, keyboardHeight);
                }
            }
        });
    }

    private void initEvent() {
        // Tapping the title more than 7 times within 10 seconds opens a hidden debug dialog
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap below the limit restarts the 10-second reset, so the taps only need to
                // be under 10 seconds apart; the 8th tap gives a count of 8 > 7, and the count
                // resets at once via sendEmptyMessage.
                countTitle++;
                if (countTitle > 7) {
                    // reset the click counter
                    handlerTitle.removeMessages(0);
                    handlerTitle.sendEmptyMessage(0);
                    TextView textView = new TextView(ActivityWebTitle.this);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setText(toolWebView.getFinishCokit());
                    dialog = new ThreeButtonDialog(
                            ActivityWebTitle.this, textView, "确定", new ClickCallback() {
                        @Override
                        public void click(String data) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    handlerTitle.removeMessages(0);
                    handlerTitle.sendEmptyMessageDelayed(0, 10 * 1000);
                }
            }
        });

        reflushView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Pull-to-refresh is allowed only while reflushView itself is not scrolled;
                // scrolling inside the page is handled by the scroll listener below.
                if (reflushView.getScrollY() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        webview.setOnScrollListener(new MyWebView.ScrollListener() {
            @Override
            public void onScrollChanged(int contentHeight) {
                // A reported height of 0 enables refresh and any other value disables it; once the
                // page has locked refresh off, this does nothing.
                if (jsSetRefulshEnable) {
                    if (contentHeight == 0) {
                        reflushView.setEnabled(true);
                    } else {
                        reflushView.setEnabled(false);
                    }
                }
            }
        });

        reflushView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData reloads the url field from the intent, so refreshing after navigating
                // inside the page goes back to the starting page.
                if (!isToLocation) {
                    rightImageView.setImageResource(R.mipmap.image_empty);
                }
                initData();
            }
        });
    }

    /**
     * The empty title lets the page's own title be shown once it finishes loading.
     */
    public static void toWeb(Context act, String url) {
        toWebTitle(act, url, "");
    }

    /**
     * The int is stored, but onCreate only checks whether the extra exists.
     */
    public static void toWebLocation(Context act, String url, int toLocation) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(act, ActivityWebTitle.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        intent.putExtra("toLocation", toLocation);
        act.startActivity(intent);
    }

    public static void toWebTitle(Context act, String url, String title) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(act, ActivityWebTitle.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        act.startActivity(intent);
    }

    /**
     * Started for a result so the caller gets onActivityResult with the given request code, as
     * ActivityMyDetail does with 1002.
     */
    public static void toWebTitleResult(Activity act, String url, int request) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(act, ActivityWebTitle.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        act.startActivityForResult(intent, request);
    }

    /**
     * The result is delivered to the fragment instead of to an activity.
     */
    public static void toWebTitleResult(Fragment act, String url, int request) {
        LogUtil.i("znh_web", url);
        Intent intent = new Intent(act.getContext(), ActivityWebTitle.class);
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        act.startActivityForResult(intent, request);
    }

    public void initData() {
        LogUtil.i("znh_web_init", "init data load url");
        toolWebView.loadUrl(url);
    }

    public void initView() {
        // toolWebView must be set up before the web view is attached and before any listener is
        // set.
        toolWebView.init(this);
        reflushView = (SwipeRefreshLayout) findViewById(R.id.reflushView);
        // The button starts with an empty image; taps are forwarded to the page through
        // clickTopRight.
        rightImageView = setRightImage(R.mipmap.image_empty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolWebView.clickTopRight();
            }
        });
        progressWebLoading = (ProgressBar) findViewById(R.id.progressWebLoading);
        layoutRoot = (LinearLayout) findViewById(R.id.layoutRoot);
        // Dynamic add WebView
        webview = new MyWebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutRoot.addView(webview, params);
        toolWebView.initWebView(webview);
        toolWebView.setWebLoaingListenr(new InterWebLoading() {
            @Override
            public void controlReflush(String key) {
                // "1" disables refresh and locks it off for scroll events; any other key unlocks
                // it and enables it again.
                if (key.equals("1")) {
                    reflushView.setEnabled(false);
                    jsSetRefulshEnable = false;
                } else {
                    jsSetRefulshEnable = true;
                    reflushView.setEnabled(true);
                }
            }

            @Override
            public void initTopRightBtn(int status, String iconUrl) {
                // Status 1 shows the button, using the default icon for an empty iconUrl and
                // otherwise loading iconUrl with that icon as the error fallback; Glide will not
                // start a load for a destroyed activity, hence the check. Any other status hides
                // the button and removes its listener.
                if (status == 1) {
                    //If you have images, you can display images, and images are not loaded when no images are displayed
                    if (TextUtils.isEmpty(iconUrl)) {
                        rightImageView.setImageResource(R.mipmap.action_bar_black_more_icon);
                    } else {
                        if (!isDestroyed()) {
                            Glide.with(ActivityWebTitle.this).load(iconUrl).error(R.mipmap.action_bar_black_more_icon).into(rightImageView);
                        }
                    }
                    rightImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toolWebView.clickTopRight();
                        }
                    });
                } else {
                    rightImageView.setImageResource(R.mipmap.image_empty);
                    rightImageView.setOnClickListener(null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only when no title was passed, and the page title is ignored when it is just the
                // url.
                if (TextUtils.isEmpty(title)) {
                    if (!view.getTitle().equals(url)) {
                        setTitleText(view.getTitle());
                    }
                }
                // A finished page also ends any running pull-to-refresh spinner.
                progressWebLoading.setVisibility(View.GONE);
                reflushView.setRefreshing(false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // Progress 100 hides the bar; any lower value shows it again if it was hidden
                    // and updates it.
                    if (newProgress == 100) {
                        progressWebLoading.setVisibility(View.GONE);
                    } else {
                        if (progressWebLoading.getVisibility() == View.GONE) {
                            progressWebLoading.setVisibility(View.VISIBLE);
                        }
                        progressWebLoading.setProgress(newProgress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                // Each new navigation clears the right icon, except in location mode, where
                // toLocationWebView's icon stays, and restarts the bar at 0.
                if (!isToLocation) {
                    rightImageView.setImageResource(R.mipmap.image_empty);
                }
                progressWebLoading.setVisibility(View.VISIBLE);
                progressWebLoading.setProgress(0);
            }

            @Override
            public void loadStart() {
            }
        });
        // Called last, after the loading listener is in place.
        toolWebView.setWebJsListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to toolWebView, which may have started the request.
        super.onActivityResult(requestCode, resultCode, data);
        toolWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While a toolWebView popup is showing, back is ignored; otherwise back steps through the
        // page history before it closes the page.
        if (toolWebView.isShowPop()) {
            // A popup is showing: do nothing
        } else {
            // goBack WebView will not be closed current page
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void topBackClick() {
        super.topBackClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // toolWebView is cleaned up after super.onDestroy.
        toolWebView.onDestory();
    }

    /**
     * Request code ToolWebview.reqPremission (5362) resumes the location lookup when granted; a denial closes the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied location request shows the location permission message and closes the page.
        if (requestCode == ToolWebview.reqPremission) {
            // An empty grantResults counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toolWebView.getPosition();
            } else {
                showToast(getString(R.string.locationpremiss));
                finish();
            }
        }
    }

    public void toLocationWebView() {
        // In location mode the right button opens the starting url through ACTION_VIEW, and
        // rightImageView now points at the view this returns.
        rightImageView = setRightImage(R.mipmap.action_bar_black_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }
}
