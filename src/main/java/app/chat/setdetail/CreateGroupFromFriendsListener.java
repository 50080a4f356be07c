/*
 * Starts group creation from a friend's settings screen. It records the friend as the current
 * selection, loads the friend list, and opens ActivityCreateGroup with data taken from that list.
 */
package app.chat.setdetail;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;
import com.gardevo.activity.create_group.ActivityCreateGroup;

import app.taldetec.SelectionManager;
import app.util.FriendManager;
import app.listener.ItemActionListener;
import app.util.callback.ResultCallback;

import java.util.List;

public class CreateGroupFromFriendsListener implements ItemActionListener {
    public final ActivityFriendSet activity;

    public CreateGroupFromFriendsListener(ActivityFriendSet activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position, int type) {
        // SelectionManager's mode 112 and current friend are set before loadFriends, so they are
        // already in place when its callback opens ActivityCreateGroup.
        SelectionManager.getInstance().mode = 112;
        SelectionManager.getInstance().current = activity.friendInfo;
        FriendManager.getInstance().loadFriends(new ResultCallback() {
            @Override
            public void result(Object data) {
                // Only the first entry's extend is passed on. The cast assumes the callback
                // delivers a List of FriendProfile.
                List list = (List) data;
                ActivityCreateGroup.start(activity, ((FriendProfile) list.get(0)).extend);
            }
        });
    }
}
