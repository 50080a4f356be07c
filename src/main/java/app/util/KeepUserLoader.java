/*
 * Runs as a task that fills the shared keep lists and the given id list from preference strings
 * holding JSON arrays, each keyed by a prefix plus the current card's userId. Each of the three
 * reads has its own catch, so a value that fails to parse is logged and the later reads still
 * happen.
 */
package app.util;

import android.text.TextUtils;

import app.businesscard.CardManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the lists saved under the current card's userId. "keepuser_" and "keepGroup_" fill
 * KeepGroupStore, and "kic" refills target.userIds.
 */
public class KeepUserLoader implements Runnable {
    public final UserIdList target;

    public KeepUserLoader(UserIdList target) {
        this.target = target;
    }

    @Override
    public void run() {
        KeepGroupStore lists = KeepGroupStore.getInstance();
        JSONArray array = null;
        // The first two lists are appended to without being cleared, so their entries add to
        // whatever KeepGroupStore already holds.
        String str = PrefsUtils.getString2("keepuser_" + CardManager.getInstance().cardInfo.userId);
        try {
            array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                lists.keepFriends.add(array.getString(i));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        str = PrefsUtils.getString2("keepGroup_" + CardManager.getInstance().cardInfo.userId);
        try {
            array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                lists.keepGroups.add(array.getString(i));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Cleared before reading so the ids match only the stored value; an empty stored value
        // leaves the list empty.
        this.target.userIds.clear();
        try {
            String para = PrefsUtils.getString2("kic" + CardManager.getInstance().cardInfo.userId);
            if (!TextUtils.isEmpty(para)) {
                array=new JSONArray(para);
                for (int i = 0; i < array.length(); i++) {
                    this.target.userIds.add((String) array.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
