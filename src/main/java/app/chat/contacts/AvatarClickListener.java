/*
 * Opens the full-screen photo viewer on detail.avatarUrl, which UserDetailCallback builds after
 * the user's profile loads.
 */
package app.chat.contacts;

import android.view.View;

import com.gardevo.activity.activity_show_photo.PhotoViewActivity;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;

public class AvatarClickListener implements View.OnClickListener {
    public final ActivityOrgDetail detail;

    public AvatarClickListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        PhotoViewActivity.start(detail, detail.avatarUrl);
    }
}
