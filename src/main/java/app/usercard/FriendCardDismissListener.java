/*
 * Closes the friend card's more-menu popup when the bound view is clicked, and does nothing else.
 */
package app.usercard;

import android.view.View;

import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

public class FriendCardDismissListener implements View.OnClickListener {
    public final ActivityAttributeCardFriend activity;

    public FriendCardDismissListener(ActivityAttributeCardFriend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreMenuPopup.dismiss();
    }
}
