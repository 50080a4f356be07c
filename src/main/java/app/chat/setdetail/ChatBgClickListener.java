/*
 * Opens the chat-background screen for the group in ActivityAttributeCardGroup. It passes the
 * group id, turned into a string by ParamUtil.concat, and the activity's requestCodeExit as the
 * request code.
 */
package app.chat.setdetail;

import android.view.View;

import app.util.ParamUtil;
import com.gardevo.activity.ActivityChangeChatBG;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

public class ChatBgClickListener implements View.OnClickListener {

    public final ActivityAttributeCardGroup activity;

    public ChatBgClickListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityChangeChatBG.start(activity,
                ParamUtil.concat(new StringBuilder(), activity.groupId, "")
                , activity.requestCodeExit);
    }
}
