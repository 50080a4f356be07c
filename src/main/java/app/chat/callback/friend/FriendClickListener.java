package app.chat.callback.friend;

import com.gardevo.activity.activity_click_friend.ActivityFriendClick;

import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import app.listener.ItemActionListener;

/**
 * Turns a tapped friend row into a chat message with msgType 1 and submits it through the
 * presenter.
 */
public class FriendClickListener implements ItemActionListener {

    public final ActivityFriendClick activity;

    public FriendClickListener( ActivityFriendClick click ) {

        activity = click;
    }

    @Override
    public void onItemAction( int pos, int type ) {
        UserInfo2 info = activity.friends.get( pos );
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.userName = info.userName;
        // Throws NumberFormatException for a non-numeric id. FriendListLoadCallback fills this id
        // from an int.
        chatMessage.userId = Integer.parseInt( info.userId );
        chatMessage.userIcon = info.userIcon;
        chatMessage.msgType = 1;
        activity.presenter.setChatMessage(chatMessage );
        activity.presenter.submit();
    }
}
