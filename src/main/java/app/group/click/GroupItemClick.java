package app.group.click;

import com.gardevo.activity.activity_click_group.ActivityGroupClick;

import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import app.listener.ItemActionListener;

/**
 * Starts a chat with the tapped group through the activity's presenter.
 */
public class GroupItemClick implements ItemActionListener{
    public final ActivityGroupClick activity;

    public GroupItemClick(ActivityGroupClick item){
        activity = item;
    }

    @Override
    public void onItemClick(int position, int viewId) {
        UserInfo2 info = activity.groups.get(position);
        ChatMessage mm = new ChatMessage();
        mm.userName = info.name;
        // info.id must parse as an int, or parseInt throws.
        mm.userId = Integer.parseInt(info.id);
        mm.userIcon = info.icon;
        mm.chatType = 2;
        activity.presenter.setChatMessage(mm);
        activity. presenter.send();
    }
}
