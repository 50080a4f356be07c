/*
 * Callbacks that follow WebView page-loading events (load start, progress, URL override, finish),
 * plus a page-driven refresh and the setup of the top-right button.
 */
package com.gardevo.activity.activity_web.web_inter;

import android.webkit.WebView;

public interface InterWebLoading {
    public void onProgressChanged(WebView view, int newProgress);
    public void onPageFinished(WebView view,String url);
    public void loadStart();
    public void shouldOverrideUrlLoading(WebView view, String url);
    public void controlReflush(String data);
    public void initTopRightBtn(int canPublish,String btnName);
}
