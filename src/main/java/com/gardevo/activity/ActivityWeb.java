/*
 * Shows a web page whose address arrives as the "url" extra, normally through toWeb. onCreate
 * hides the title bar and wires the back icon and the WebView in initView. initData then reads the
 * url, stores the auth cookie built from the token, and loads the page with the same value as a
 * Cookie header. Navigation to http or https links stays inside this WebView. Each main-frame load
 * refreshes the cookie through synCookies only when its scheme and host match the starting url,
 * and certificate errors cancel the load.
 */
package com.gardevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;

import java.util.HashMap;
import java.util.Map;

public class ActivityWeb extends ActivitySubBase {


    private String url;
    private ImageView iconBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_web);
        hitTitleLayout();
        // initView runs before initData because initData loads into webview, which initView
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        iconBack = findViewById(R.id.iconBack);
        iconBack.setImageResource(R.mipmap.icon_web_black);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityWeb.this.finish();
            }
        });
        webview = findViewById(R.id.webview);
      
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.removeAllViews();
                    try {
                        synCookies(ActivityWeb.this,url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only main-frame requests resync the cookie; images, scripts and subframes pass
                // straight through. Returning the superclass result lets the WebView fetch the
                // request itself.
                if (request.isForMainFrame()) {
                    try {
                        synCookies(ActivityWeb.this,url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // JavaScript, DOM storage, wide viewport and overview mode let pages run scripts, use
        // localStorage and fit the screen width; LOAD_DEFAULT uses the cache under normal HTTP
        // rules.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);
        //设置支持viewport
        webSettings.setUseWideViewPort(true);
        //自动缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webview.setDrawingCacheEnabled(true);

    }

    /**
     * Builds a single cookie "_iplatform_auth_=<token>"; for example, token abc gives
     * "_iplatform_auth_=abc", and the cookie is set for url. removeSessionCookie first drops all
     * session cookies. createInstance must come before CookieSyncManager.getInstance, which
     * otherwise throws. Urls outside the starting origin return early, so the token is set only
     * for pages that share the start page's scheme and host.
     */
    public void synCookies(Context context, String url) throws Exception  {
        if (!isSameOrigin(url)) {
            return;
        }
        String cookieString = "";
        String value = ConfigAppInfo.getInstance().token;
        cookieString += String.format("_iplatform_auth_=%s", value);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookieString);
        CookieSyncManager.getInstance().sync();
    }

    private boolean isSameOrigin(String target) {
        if (this.url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(this.url);
        Uri other = Uri.parse(target);
        String host = base.getHost();
        String scheme = base.getScheme();
        return host != null && host.equalsIgnoreCase(other.getHost())
                && scheme != null && scheme.equalsIgnoreCase(other.getScheme());
    }



    /**
     * Works from any Context; the extra key must stay "url" to match what initData reads.
     */
    public static void toWeb(Context context,String url){
        Intent intent = new Intent(context,ActivityWeb.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * Returns the same name=value pair that synCookies builds, used in initData for both the
     * cookie store and the request header.
     */
    public String getCookie(){
       return "_iplatform_auth_="+ConfigAppInfo.getInstance().token;
    }

    private WebView webview;
    private void initData() {
        // The cookie store is filled before loadUrl, and the Cookie header is also added to this
        // first request; later main-frame loads rely on synCookies instead.
        url = getIntent().getStringExtra("url");
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, getCookie());
        CookieSyncManager.getInstance().sync();
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Connection", "Keep-Alive");
        extraHeaders.put("Cookie", getCookie());
        LogUtil.i("znh_worlk","@@"+url);
        webview.loadUrl(url,extraHeaders);
    }
}
