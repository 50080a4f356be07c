/*
 * Callback contract for WebView loading events (start, progress, page finish, URL override), plus
 * refresh and top-right button setup.
 */
package com.gardevo.new_version.activity_web.web_inter;

import android.webkit.WebView;

public interface InterWebLoading {
    void loadStart();
    void onProgressChanged(WebView view, int newProgress);// 加载进度
    void onPageFinished(WebView view, String url);
    void shouldOverrideUrlLoading(WebView view, String url);
    void controlReflush(String url);
    void initTopRightBtn(int resId,String text);
}
