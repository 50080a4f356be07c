/*
 * On a tap, builds a ChatMessage from the tapped group's name, id and icon with role 2. It hands
 * the message to the activity's presenter as the target and then asks the presenter to show its
 * target prompt.
 */
package app.group.click;

import com.gardevo.activity.activity_click_group.ActivityGroupClick;

import app.businesscard.ChatMessage;
import app.db.model.UserInfo2;
import app.listener.ItemActionListener;

public class GroupItemClick implements ItemActionListener{
    public final ActivityGroupClick activity;

    public GroupItemClick(ActivityGroupClick item){
        activity = item;
    }

    @Override
    public void onItemAction(int position, int viewId) {
        // position indexes activity.groups, which GroupDataCallback fills.
        UserInfo2 info = activity.groups.get(position);
        ChatMessage mm = new ChatMessage();
        mm.name = info.userName;
        // info.userId must parse as an int, or parseInt throws.
        mm.targetId = Integer.parseInt(info.userId);
        mm.image = info.userIcon;
        mm.role = 2;
        activity.presenter.setTarget(mm);
        activity.presenter.showTargetPrompt();
    }
}
