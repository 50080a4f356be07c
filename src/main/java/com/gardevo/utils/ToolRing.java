/*
 * Keeps an in-memory list of user id strings for the logged-in account and mirrors it to
 * preferences as a JSON array, under the key "kic" plus the current userId. getData reloads the
 * list from that key. kicGroup and removeKic change the list and write it back at once.
 * isInKicGroup reads only memory, so getData must run after login, or lookups see an empty list or
 * another account's list.
 */
package com.gardevo.utils;

import android.text.TextUtils;

import com.gardevo.util_ysy.http.config.ConfigAppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ToolRing {
    /**
     * The list is public, so code that changes it directly must call saveData, or the change is
     * lost on the next getData.
     */
    public List<String> listKisVoice = new ArrayList<>();

    private static ToolRing instance;

    private ToolRing() {
    }

    public static ToolRing getInstance() {
        if (instance == null) {
            instance = new ToolRing();
        }
        return instance;
    }

    /**
     * 保存当前用户的列表
     */
    public void saveData() {

        JSONArray ja = new JSONArray();

        for (int i = 0; i < listKisVoice.size(); i++) {
            ja.put(listKisVoice.get(i));
        }
        PreferencesUtil.setStringAttr(
                "kic" + ConfigAppInfo.getInstance().getUserInfo().userId,
                ja.toString());
    }

    /**
     * 读取当前用户的列表
     */
    public void getData() {
        // The list is cleared first, so a missing or empty stored value leaves it empty, and a
        // parse error partway through keeps only the entries read before it.
        listKisVoice.clear();
        try {

            String sjson = PreferencesUtil.getStringAttr(
                    "kic" + ConfigAppInfo.getInstance().getUserInfo().userId);

            if (!TextUtils.isEmpty(sjson)) {

                JSONArray jarry = new JSONArray(sjson);

                for (int i = 0; i < jarry.length(); i++) {
                    // Each element is cast to String; a non-string element throws
                    // ClassCastException, which the JSONException catch does not handle.
                    listKisVoice.add((String) jarry.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void kicGroup(String sUid) {
        // Duplicates are not checked, and removeKic drops only the first match, so an id added
        // twice is still in the group after one removal.
        listKisVoice.add(sUid);
        saveData();
    }

    public boolean isInKicGroup(String sUid) {
        boolean bKic = false;
        for (int i = 0; i < listKisVoice.size(); i++) {
            if (listKisVoice.get(i).equals(sUid)) {
                bKic = true;
                break;
            }
        }
        return bKic;
    }

    public void removeKic(String sId) {
        for (int i = 0; i < listKisVoice.size(); i++) {
            if (listKisVoice.get(i).equals(sId)) {
                listKisVoice.remove(i);
                break;
            }
        }
        saveData();
    }


}
