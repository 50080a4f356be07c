/*
 * Adds this group to, or removes it from, KeepGroupStore's keepGroups list according to
 * voiceCheck. It then writes the whole list to preferences as a JSON array, under a key built from
 * keepGroup_ and the current user's id.
 */
package app.chat.setdetail;

import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.businesscard.CardManager;
import app.util.KeepGroupStore;
import app.util.PrefsUtils;
import org.json.JSONArray;
import app.util.ParamUtil;

public class KeepGroupToggleListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public KeepGroupToggleListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean keep = activity.voiceCheck.isChecked();
        KeepGroupStore keepGroupStore = KeepGroupStore.getInstance();
        String groupId = ParamUtil.concat(new StringBuilder(), activity.groupId, "");
        if (keep) {
            keepGroupStore.keepGroups.add(groupId);
        } else {
            keepGroupStore.keepGroups.remove(groupId);
        }

        // persist the kept group ids for the current user
        JSONArray array = new JSONArray();
        // The full list is rewritten on every toggle, so the saved value always mirrors
        // keepGroups. For example, ids 12 and 34 are saved as ["12","34"].
        for (int b = 0; b < keepGroupStore.keepGroups.size(); b++) {
            array.put(keepGroupStore.keepGroups.get(b));
        }

        PrefsUtils.saveString(ParamUtil.newBuilder("keepGroup_").append(CardManager.getInstance().cardInfo.userId).toString(), array.toString());
    }
}
