/*
 * Sends the group's pin flag, read from topCheck, to the server for the current user. A progress
 * dialog shows while the request runs, and SetTopCallback applies or undoes the change when the
 * reply arrives.
 */
package app.chat.setdetail;

import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.businesscard.CardManager;
import app.group.member.GroupMemberRequest;
import app.group.member.GroupMemberResponse;
import app.util.ParamUtil;

public class DoNotDisturbToggleListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public DoNotDisturbToggleListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = activity.topCheck.isChecked();
        activity.showProgressDialog("");
        // isChanged keeps the requested state. On success SetTopCallback applies it, and on
        // failure it sets the switch back to the opposite value.
        activity.isChanged = isChecked;
        GroupMemberRequest request = new GroupMemberRequest();
        request.groupId = ParamUtil.concat(new StringBuilder(), activity.groupId, "");
        request.userId = ParamUtil.concat(new StringBuilder(), CardManager.getInstance().cardInfo.userId, "");
        // Checked sends topFlag "1" and unchecked sends "0".
        if (isChecked) {
            request.topFlag = "1";
        } else {
            request.topFlag = "0";
        }
        request.send(new GroupMemberResponse(), new SetTopCallback(activity));
    }

}
