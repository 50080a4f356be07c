/*
 * Opens a chat with the shown user once both the user id and the loaded profile are present;
 * otherwise the tap does nothing.
 */
package app.chat.contacts;

import android.text.TextUtils;
import android.view.View;

import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;

public class ChatClickListener implements View.OnClickListener {
    public final ActivityOrgDetail detail;

    public ChatClickListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(detail.userId)) {
            if (detail.avatarLoader != null) {
                // userId must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                ActivityChatNew.launch(detail, Integer.parseInt(detail.userId), 1);
            }
        }
    }
}
