/*
 * Opens the chat file search for this group on click. It shares ActivitiSearchChatFile with the
 * photo search, which passes the same arguments except a last argument of 2 instead of 10.
 */
package app.chat.setdetail;

import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.search_chat.ActivitiSearchChatFile;

public class OpenChatFileSearchListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public OpenChatFileSearchListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivitiSearchChatFile.start(activity, activity.groupId, 2, 10);

    }
}
