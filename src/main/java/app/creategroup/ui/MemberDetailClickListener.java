/*
 * Click handler for rows bound by MemberViewHolder; it reads the row at its captured position when
 * clicked. If the row's sortIndex is 12, it opens ActivityAddOrgGroupDetail with the row's remark
 * as code and its name as title. For every other row, it opens the friend detail screen for the
 * user id held in count.
 */
package app.creategroup.ui;

import android.content.Intent;
import android.view.View;

import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.add_chose.ActivityAddOrgGroupDetail;

public class MemberDetailClickListener implements View.OnClickListener {

    public final GroupMemberAdapter.MemberViewHolder holder;
    public final int position;

    public MemberDetailClickListener(GroupMemberAdapter.MemberViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.items.get(position).sortIndex == 12) {
            Intent intent = new Intent(holder.adapter.activity, ActivityAddOrgGroupDetail.class);
            intent.putExtra("code", holder.adapter.items.get(position).remark); //需要创建群的机构编码
            intent.putExtra("title", holder.adapter.items.get(position).name); //需要创建群的机构名称
            holder.adapter.activity.startActivity(intent);
        } else {
            ActivityAttributeCardFriend.start(holder.adapter.activity, holder.adapter.items.get(position).count, false);
        }
    }
}
