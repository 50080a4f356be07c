/*
 * Opens a user's attribute card screen when a collected card entry is tapped, using the adapter's
 * context reached through the view holder.
 */
package app.collect.adapter;

import android.text.TextUtils;
import android.view.View;

import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

public class CardFriendClickListener implements View.OnClickListener {

    public final CollectAdapter.IdCardViewHolder holder;
    public final String userId;

    public CardFriendClickListener(CollectAdapter.IdCardViewHolder holder, String userId) {
        this.holder = holder;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // A null or empty id does nothing; otherwise the id must be a decimal integer string,
        // because parseInt converts it for the start call.
        if (!TextUtils.isEmpty(userId)) {
            ActivityAttributeCardFriend.start(holder.adapter.context, Integer.parseInt(userId), false);
        }
    }
}
