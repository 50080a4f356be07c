/*
 * Builds the list of group members that can be picked for an @ mention. It copies each entry of
 * the shared EmojiStore member list into a SearchUserInfo, leaves out the logged-in user, and
 * hands the rest to AtUserAdapter. The adapter is given an AtUserSelectListener bound to this
 * activity.
 */
package com.gardevo.activity.activity_chat_at;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.user.SearchUserInfo;
import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.group.GroupMember;
import app.chat.at.AtUserAdapter;
import app.chat.at.AtUserSelectListener;
import app.chat.send.EmojiStore;

import java.util.ArrayList;
import java.util.List;

//群成员@某人
public class ActivityAtUser extends BaseActivity {
    public RecyclerView recyclerView;
    public AtUserAdapter adapter;

    /**
     * The list is filled completely in onCreate before the adapter is built around it.
     */
    public List<SearchUserInfo> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_at);

        Intent intent = getIntent();
        int tid = intent.getIntExtra("tid", 0);

        recyclerView = findViewById(R.id.member_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        List<GroupMember> groupMembers = EmojiStore.getInstance().emojiGroups;
        for (int i = 0; i < groupMembers.size(); i++) {
            GroupMember member = groupMembers.get(i);
            SearchUserInfo atUser = new SearchUserInfo();
            atUser.pic = member.userPhoto;
            atUser.nick = member.nickName;
            atUser.name = member.userName;
            try {
                // If userId is not a number, the error is only printed. uid keeps the value a new
                // SearchUserInfo starts with, and the member is still checked and added.
                atUser.uid = Integer.parseInt(member.userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The check compares strings. For example, uid 1024 becomes "1024" and matches a
            // userId of "1024", but a userId of "01024" would not match, so that user would stay
            // in the list.
            String userId = CardManager.getInstance().userInfo.userId;

            // the logged-in user is not offered for @
            if (!(atUser.uid + "").equals(userId))
                members.add(atUser);
        }
        adapter = new AtUserAdapter(this, members, new AtUserSelectListener(this));
        recyclerView.setAdapter(adapter);

    }

}
