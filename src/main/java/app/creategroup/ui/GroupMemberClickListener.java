/*
 * Click handler for organisation rows. It opens ActivityCreateGroupOrgUser with the row's
 * organisation code, stored in phone, and the row's name. The row is read from the adapter's list
 * when clicked, at the position captured during bind.
 */
package app.creategroup.ui;

import android.view.View;

import com.gardevo.activity.create_group.ActivityCreateGroupOrgUser;

public class GroupMemberClickListener implements View.OnClickListener {

    public final GroupMemberAdapter.AvatarViewHolder avatarHolder;
    public final int position;

    public GroupMemberClickListener(GroupMemberAdapter.AvatarViewHolder avatarHolder, int position) {
        this.avatarHolder = avatarHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActivityCreateGroupOrgUser.start(avatarHolder.adapter.activity, avatarHolder.adapter.items.get(position).phone, avatarHolder.adapter.items.get(position).name);
    }
}
