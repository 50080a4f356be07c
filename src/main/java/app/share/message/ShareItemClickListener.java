/*
 * Routes taps in the share list. Index 0, which holds the header row when ShareFriendsCallback
 * fills the list, opens the friend screen. Any other index opens the group screen with that row's
 * id under the "code" extra.
 */
package app.share.message;

import android.content.Intent;

import com.gardevo.activity.activity_click_friend.ActivityFriendClick;
import com.gardevo.activity.activity_click_group.ActivityGroupClick;
import com.gardevo.activity.activity_share.ActivityShare;

import app.listener.ItemActionListener;

public class ShareItemClickListener implements ItemActionListener {
    public final ActivityShare activity;
    public ShareItemClickListener(ActivityShare activity){
        this.activity=activity;
    }

    @Override
    public void onItemAction(int index, int flag) {
        if (index==0){
            Intent intent = new Intent(activity,ActivityFriendClick.class);
            // Both paths use activity.requestCode, so the result of either screen returns to the
            // share activity. flag is ignored.
            activity.startActivityForResult(intent,activity.requestCode);
        }else {
            Intent intent = new Intent(activity,ActivityGroupClick.class);
            intent.putExtra("code",activity.shareList.get(index).getId());
            activity.startActivityForResult(intent,activity.requestCode);
        }
    }
}
