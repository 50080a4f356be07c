package app.core.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.businesscard.CardManager;
import app.util.PrefsUtils;

/**
 * Users and groups whose new messages raise no alert: the lists that the friend and group
 * settings save under "keepuser_" and "keepGroup_" for the current user. getInstance() reads them
 * again, so a change in the settings applies to the next message.
 */
public class IgnoreList {
    public static IgnoreList instance;

    public List<String> userIds = new ArrayList<>();
    public List<String> groupIds = new ArrayList<>();

    public static IgnoreList getInstance() {
        if (instance == null) {
            instance = new IgnoreList();
        }
        instance.load();
        return instance;
    }

    public void load() {
        read(PrefsUtils.getString("keepuser_" + CardManager.getInstance().cardInfo.uid), userIds);
        read(PrefsUtils.getString("keepGroup_" + CardManager.getInstance().cardInfo.userId), groupIds);
    }

    public static void read(String json, List<String> ids) {
        ids.clear();
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
