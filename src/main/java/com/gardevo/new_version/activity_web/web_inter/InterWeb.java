/*
 * Native callbacks that JsInterfaceWeb forwards page script calls to. toSelectImg is reached from
 * the script name toSelectPic, and actFinish is reached from both actFinish and destoryActivity.
 */
package com.gardevo.new_version.activity_web.web_inter;

import com.gardevo.activity.activity_web.web_inter.ja_result.ItemWebSelect;

import java.util.List;

public interface InterWeb {
    void actFinish();
    void getLocation();
    void toSelectImg();
    void toScanning();
    void selectItem(List<ItemWebSelect> list);
    void toActivity(String type,String value);
    void showRightBtn(String hasRight);
    void startLocation(String type);
    void appControlReflush(String url);
    void toShare();
}
