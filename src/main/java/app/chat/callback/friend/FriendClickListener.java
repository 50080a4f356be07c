package app.chat.callback.friend;

import com.gardevo.activity.activity_click_friend.ActivityFriendClick;

import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import app.listener.ItemActionListener;

/**
 * Turns a tapped friend row into a share target with role 1 and asks the presenter to confirm
 * sending to it.
 */
public class FriendClickListener implements ItemActionListener {

    public final ActivityFriendClick activity;

    public FriendClickListener( ActivityFriendClick activity ) {

        this.activity = activity;
    }

    @Override
    public void onItemAction( int pos, int type ) {
        UserInfo2 info = activity.friends.get( pos );
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.name = info.userName;
        // Throws NumberFormatException for a non-numeric id. FriendListLoadCallback fills this id
        // from an int.
        chatMessage.targetId = Integer.parseInt( info.userId );
        chatMessage.image = info.userIcon;
        chatMessage.role = 1;
        activity.presenter.setTarget(chatMessage );
        activity.presenter.showTargetPrompt();
    }
}
