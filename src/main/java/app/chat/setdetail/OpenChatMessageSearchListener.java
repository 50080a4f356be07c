/*
 * Opens the message search for this group on click through ActiitySearchChatMsg. It passes the
 * same groupId and 2 as the file and photo searches, with 1 as the last argument.
 */
package app.chat.setdetail;

import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.search_chat.ActiitySearchChatMsg;

public class OpenChatMessageSearchListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public OpenChatMessageSearchListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActiitySearchChatMsg.start(activity, activity.groupId, 2, 1);
    }
}
