package com.gardevo.util_ysy.http.loading_pic;

import android.content.Context;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.utils.PreferencesUtil;

import app.startpic.StartPicItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-screen pictures: pic2 for ordinary screens, pic3 for screen type 1. Each comes as a JSON
 * array of which only element 0 is used; the raw arrays are kept so they can be saved and read
 * back on the next start.
 */
public class PackGetLoadingPicDown extends PackHttpDown {
    public StartPicItem pic2 = new StartPicItem();
    public StartPicItem pic3 = new StartPicItem();
    private String pic2Data = "";
    private String pic3Data = "";

    @Override
    public void fitData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            pic2Data = jo.optString("startPic2");
            pic3Data = jo.optString("startPic3");
            loadPics();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveBannerData(Context context) {
        PreferencesUtil.setStringAttr("main_ban_2", pic2Data);
        PreferencesUtil.setStringAttr("main_ban_3", pic3Data);
    }

    /**
     * Fills pic2 and pic3 from what saveBannerData stored; nothing stored leaves them empty.
     */
    public void getBannerLocationData(Context context) {
        pic2Data = PreferencesUtil.getStringAttr("main_ban_2");
        pic3Data = PreferencesUtil.getStringAttr("main_ban_3");
        loadPics();
    }

    private void loadPics() {
        loadPic(pic2Data, pic2);
        loadPic(pic3Data, pic3);
    }

    private void loadPic(String data, StartPicItem pic) {
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                pic.parse(array.getJSONObject(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
