/*
 * Handles actions from the group member list. Type 1 sets SelectionManager to mode 113 with the
 * group id as keyword and opens ActivityTaldeTec for a result. Any other type opens
 * AddMemberActivity for the creator, or shows a no-permission toast to anyone else.
 */
package app.chat.setdetail;

import android.content.Intent;

import com.gardevo.R;
import com.gardevo.activity.AddMemberActivity;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.add_chose.ActivityTaldeTec;

import app.taldetec.SelectionManager;
import app.businesscard.CardManager;
import app.listener.ItemActionListener;
import app.util.ParamUtil;

public class MemberActionListener implements ItemActionListener {
    public final ActivityAttributeCardGroup activity;

    public MemberActionListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position, int type) {
        if (type == 1) {
            // SelectionManager is configured before the intent starts, so its mode and keyword are
            // already set when ActivityTaldeTec opens. The result returns under requestCodeEdit.
            SelectionManager.getInstance().mode = 113;
            SelectionManager.getInstance().keyword = ParamUtil.concat(new StringBuilder(), activity.groupId, "");
            Intent intent = new Intent(activity, ActivityTaldeTec.class);
            activity.startActivityForResult(intent, activity.requestCodeEdit);
        } else {
            String userId = CardManager.getInstance().cardInfo.userId;
            if (ParamUtil.appendEquals(new StringBuilder(), activity.tribeProfile.creatorID, "", userId)) {
                Intent intent = new Intent(activity, AddMemberActivity.class);
                // This passes type 1 and is not started for a result, unlike the menu's add-member
                // launch, which passes 4 with request code 889.
                intent.putExtra("type", 1);
                intent.putExtra("tid", activity.groupId);
                activity.startActivity(intent);
            } else {
                activity.showToast(activity.getString(R.string.nullPremiss));
            }
        }
    }
}
