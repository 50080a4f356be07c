/*
 * Bridge object exposed to a WebView's JavaScript. Each annotated method checks that a listener is
 * set and then forwards the call to the InterWeb listener. Some methods first log the argument, or
 * split a JSON string into separate arguments. With no listener, every call is silently dropped.
 * The listener comes from the constructor but is a public field, so it can be replaced or cleared
 * later.
 */
package com.gardevo.activity.activity_web.web_inter;

import android.webkit.JavascriptInterface;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_web.web_inter.ja_result.ItemWebSelect;
import com.gardevo.activity.activity_web.web_inter.ja_result.WebSelectResut;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public  class JsInterfaceWeb {

    public InterWeb listener =null;
    public JsInterfaceWeb(InterWeb inter){
        listener = inter;
    }
    /**
     * These methods are called from page script on the WebView's JavaScript bridge thread, not the
     * UI thread, so the listener must move any view work onto the UI thread.
     */
    @JavascriptInterface
    public void actFinish(){
        if(listener !=null){
            listener.actFinish();
        }
    }
    /**
     * Numeric overload: the value is logged with a trailing "@" and passed on as text, so 1
     * reaches the listener as "1".
     */
    @JavascriptInterface
    public void appControlReflush(int isupdate){
        LogUtil.i("znh_web_inter",isupdate+"@");
        if(listener ==null){
            return;
        }
        listener.appControlReflush(isupdate+"");
    }

    /**
     * Does the same as actFinish, since both end in listener.actFinish().
     */
    @JavascriptInterface
    public void destoryActivity(){
        if(listener ==null){
            return;
        }
        listener.actFinish();
    }
    @JavascriptInterface
    public void appControlReflush(String isupdate){
        LogUtil.i("znh_web_inter",isupdate);
        if(listener ==null){
            return;
        }
        listener.appControlReflush(isupdate);
    }
    @JavascriptInterface
    public void sendTextTo(String data){
        if(listener ==null){
            return;
        }
        listener.sendTextTo(data);
    }
    @JavascriptInterface
    public void getLocation(){
        if(listener ==null){
            return;
        }
        listener.getLocation();
    }
    @JavascriptInterface
    public void sendImageTo(String tar,int isAnnio,int canEdit){
        if(listener ==null){
            return;
        }
        listener.sendImageTo(tar,isAnnio,canEdit);
    }

    /**
     * The raw string is parsed by WebSelectResut.fixPara, and whatever list that returns is handed
     * to selectItem.
     */
    @JavascriptInterface
    public void selectCriteria(String value){
        LogUtil.i("znh_web_inter",value);
        if(null !=listener){
            WebSelectResut result = new WebSelectResut();
            List<ItemWebSelect> list = result.fixPara(value);
            listener.selectItem(list);
        }
    }
    @JavascriptInterface
    public void toScanning(){
        if(null !=listener){
            listener.toScanning();
        }
    }
    /**
     * The button name is passed unchanged to showRightBtn.
     */
    @JavascriptInterface
    public void toControlTopRightBtn(String btnName){
        LogUtil.i("znh_web_inter",btnName);
        if(null !=listener){
            listener.showRightBtn(btnName);
        }
    }
    @JavascriptInterface
    public void toSelectPic(){
        if(null !=listener){
            listener.toSelectImg();
        }
    }
    /**
     * msg must be a JSON object. A missing key is passed as an empty string, and text that fails
     * to parse is only printed, so the listener is not called.
     */
    @JavascriptInterface
    public void sendCutUserMsg(String msg){
        if(listener ==null){
            return;
        }
        try {
            JSONObject jobj = new JSONObject(msg);
            listener.sendCutUserTo(jobj.optString("title"),jobj.optString("info"),jobj.optString("icon"),jobj.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the same way as sendCutUserMsg but forwards to sendMsgTo.
     */
    @JavascriptInterface
    public void sendMsgTo(String msg){
        if(listener ==null){
            return;
        }
        try {
            JSONObject jobj = new JSONObject(msg);
            listener.sendMsgTo(jobj.optString("title"),jobj.optString("info"),jobj.optString("icon"),jobj.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void startLocation(String para){
        LogUtil.i("znh_web_inter",para);
        if(listener ==null){
            return;
        }
        listener.startLocation(para);
    }
    /**
     * data must be a JSON object such as {"type":"x","value":"y"}, which becomes toActivity("x",
     * "y"). A parse failure only prints the stack trace.
     */
    @JavascriptInterface
    public void toActivity(String data){
        LogUtil.i("znh_web_toActivity",data);
        if(listener ==null){
            return;
        }
        try {
            JSONObject jobj = new JSONObject(data);
            listener.toActivity(jobj.optString("type"), jobj.optString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
