/*
 * Opens the photo search for this group on click. It uses ActivitiSearchChatFile like the file
 * search and differs only in the last argument, 2 here and 10 there.
 */
package app.chat.setdetail;

import android.view.View;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.search_chat.ActivitiSearchChatFile;

public class OpenChatPhotoSearchListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public OpenChatPhotoSearchListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivitiSearchChatFile.start(activity, activity.groupId, 2, 2);
    }
}
