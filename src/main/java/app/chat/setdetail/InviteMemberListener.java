/*
 * Routes the group screen's invite action by role. The creator goes to ActivityAddFriendOrGroup
 * with type 5 and the group id, and anyone else goes to ActivityInvite with only the group id.
 */
package app.chat.setdetail;

import android.content.Intent;
import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.contactslist.ActivityAddFriendOrGroup;
import com.gardevo.activity.invite.ActivityInvite;

import app.businesscard.CardManager;
import app.util.ParamUtil;

public class InviteMemberListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public InviteMemberListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userId = CardManager.getInstance().cardInfo.userId;
        // This uses the same creator test as the rename and member actions: ParamUtil.appendEquals
        // on tribeProfile.creatorID and the current card's userId. Neither screen is started for a
        // result.
        if (ParamUtil.appendEquals(new StringBuilder(), activity.tribeProfile.creatorID, "", userId)) {
            Intent intent = new Intent(activity, ActivityAddFriendOrGroup.class);
            intent.putExtra("type", 5);
            intent.putExtra("tid", activity.groupId);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ActivityInvite.class);
            intent.putExtra("tid", activity.groupId);
            activity.startActivity(intent);
        }
    }
}
