/*
 * Bridges page JavaScript to a native InterWeb listener. Once this object is added to a WebView,
 * script can call each @JavascriptInterface method, which checks that a listener is set and
 * forwards the call; with no listener, it does nothing. Several methods log their argument before
 * forwarding. Two methods transform their argument: toActivity parses it as JSON and splits it
 * into two strings, and selectCriteria passes the raw string through WebSelectResut.fixPara to
 * build the item list.
 */
package com.gardevo.new_version.activity_web.web_inter;

import android.webkit.JavascriptInterface;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_web.web_inter.ja_result.WebSelectResut;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceWeb {
    /**
     * May be null, in which case every bridge method returns without effect.
     */
    private InterWeb listener;

    public JsInterfaceWeb(InterWeb listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void actFinish() {
        if (listener != null){
            listener.actFinish();
        }
    }

    @JavascriptInterface
    public void getLocation() {
        if (listener != null){
            listener.getLocation();
        }
    }

    @JavascriptInterface
    public void toScanning() {
        if (listener != null){
            listener.toScanning();
        }
    }

    @JavascriptInterface
    public void toSelectPic() {
        if (listener != null){
            listener.toSelectImg();
        }
    }

    @JavascriptInterface
    public void toActivity(String json) {
        LogUtil.i("znh_web_toActivity",json);
        if (listener != null){
            try {
                // Expects a string such as {"type":"a","value":"b"}, which is forwarded as
                // toActivity("a","b"). A missing key becomes an empty string through optString.
                // Malformed JSON is only printed, and the listener is not called.
                JSONObject jsonObject = new JSONObject(json);
                listener.toActivity(jsonObject.optString("type"),jsonObject.optString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same effect as actFinish, exposed to script under a second name.
     */
    @JavascriptInterface
    public void destoryActivity(){
        if (listener != null){
            listener.actFinish();
        }
    }

    @JavascriptInterface
    public void selectCriteria(String select){
        LogUtil.i("znh_web_inter",select);
        if (listener != null){
            WebSelectResut resut = new WebSelectResut();
            listener.selectItem(resut.fixPara(select));
        }
    }

    @JavascriptInterface
    public void toControlTopRightBtn(String hasRight){
        LogUtil.i("znh_web_inter",hasRight);
        if (listener != null){
            listener.showRightBtn(hasRight);
        }
    }

    @JavascriptInterface
    public void startLocation(String type){
        LogUtil.i("znh_web_inter",type);
        if (listener != null){
            listener.startLocation(type);
        }
    }

    @JavascriptInterface
    public void appControlReflush(String url){
        LogUtil.i("znh_web_inter",url);
        if (listener != null){
            listener.appControlReflush(url);
        }
    }

    /**
     * Overload for scripts that pass a number, which is turned into its decimal text, so 5 reaches
     * the listener as "5".
     */
    @JavascriptInterface
    public void appControlReflush(int url){
        LogUtil.i("znh_web_inter",url + "@");
        if (listener != null){
            listener.appControlReflush(url + "");
        }
    }
}
