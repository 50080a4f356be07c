/*
 * Click handler that opens the chat-file search screen for the image viewer's conversation,
 * passing the activity's tagId, type and viewMode as they stand at click time.
 */
package app.chat.image;

import android.view.View;

import com.gardevo.activity.activity_chat_img.ActivityImageView;
import com.gardevo.activity.search_chat.ActivitiSearchChatFile;

public class ForwardClickListener implements View.OnClickListener {

    public final ActivityImageView activity;

    public ForwardClickListener(ActivityImageView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivitiSearchChatFile.start(activity, activity.tagId, activity.type, activity.viewMode);
    }
}
