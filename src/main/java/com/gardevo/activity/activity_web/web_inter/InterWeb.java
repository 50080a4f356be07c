/*
 * Lists the actions a web page can ask the app to perform. JsInterfaceWeb holds one implementation
 * and forwards each script call to it, mostly with the arguments unchanged.
 */
package com.gardevo.activity.activity_web.web_inter;

import com.gardevo.activity.activity_web.web_inter.ja_result.ItemWebSelect;

import java.util.List;

public interface InterWeb {
    public void sendTextTo(String info);
    public void sendImageTo(String tar,int isAnno,int canEdit);
    public void getLocation();
    public void appControlReflush(String isupdate);
    public void selectItem(List<ItemWebSelect> list);
    public void toScanning();
    public void showRightBtn(String btnName);
    public void actFinish();
    public void toActivity(String type,String data);
    public void toSelectImg();
    public void toShare();
    /**
     * The four strings come from the title, info, icon and url keys of the page's JSON message,
     * and a missing key arrives as an empty string.
     */
    public void sendCutUserTo(String title,String info,String icon,String url);
    public void sendMsgTo(String title,String info,String icon,String url);
    public void startLocation(String para);
}
