/*
 * Opens the phone dialer prefilled with the loaded user's number, and does nothing if the profile
 * has not loaded or has no number.
 */
package app.chat.contacts;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gardevo.activity.org_list_detail.ActivityOrgDetail;

public class DialClickListener implements View.OnClickListener {
    public final ActivityOrgDetail detail;

    public DialClickListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        if (detail.avatarLoader == null || TextUtils.isEmpty(detail.avatarLoader.tel)) {
            return;
        }

        // ACTION_DIAL only fills in the dialer and places no call; the tel: scheme makes the
        // number the intent data, for example tel:12345.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse(new StringBuilder("tel:").append(detail.avatarLoader.tel).toString()));
        detail.startActivity(phoneIntent);
    }
}
