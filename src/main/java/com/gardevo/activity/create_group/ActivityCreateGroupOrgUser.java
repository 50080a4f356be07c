/*
 * Lists the users of one org, given by the "code" extra, for picking group members; it can be
 * opened from ActivityCreateGroup or stacked on itself. onCreate shortens the title, wires the
 * right-hand button to OrgUserCancelListener, and requests the children of groupCode into the
 * member recycler, while memberNames feeds an avatar grid. Each screen is opened under request
 * code 842, and a RESULT_OK from any child is passed up and closes this screen, so the whole stack
 * unwinds back to ActivityCreateGroup, which then builds the group.
 */
package com.gardevo.activity.create_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.model.NoteModel;
import e.i.f.f0.org.OrgListParser;
import e.i.f.f0.org.ParentOrgRequest;
import app.org.OrgRequest;
import app.org.OrgResult;
import app.businesscard.ContactSortKey;
import app.creategroup.ui.AvatarGridAdapter;
import app.creategroup.ui.GroupMemberAdapter;
import app.creategroup.ui.OrgUserCancelListener;
import app.creategroup.ui.OrgUserListCallback;
import app.creategroup.ui.OrgUserRefreshCallback;
import app.taldetec.SelectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreateGroupOrgUser extends BaseActivity {

    public RecyclerView memberRecycler;
    public List<ContactSortKey> members = new ArrayList<ContactSortKey>();
    /**
     * Shared with AvatarGridAdapter, so it must be changed in place for the grid to follow.
     */
    public List<String> memberNames = new ArrayList<String>();
    public GroupMemberAdapter memberAdapter;
    public String groupCode;
    public TextView rightText;
    public GridView selectUserGrid;
    public AvatarGridAdapter userAdapter;

    public static void start(Activity context, String code, String title) {
        Intent intent = new Intent(context, ActivityCreateGroupOrgUser.class);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        // 842 matches the request code ActivityCreateGroup.onActivityResult checks before building
        // the group.
        context.startActivityForResult(intent, 842);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK from a child is forwarded and this
        // screen closes, unwinding nested org screens one by one.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_new);
        String title = getIntent().getStringExtra("title");
        groupCode = getIntent().getStringExtra("code");
        // Titles longer than 8 chars keep their first nine plus "…": a 12-char title shows 9 chars
        // and "…", and a 9-char title keeps all nine and still gets "…".
        if (title.length() > 8) {
            title = title.substring(0, 9) + "…";
        }
        setTitleText(title);
        // 注册EventBus 监听事件
        EventBus.getDefault().register(this);

        // 创建群组的人员列表
        rightText = setRightText(
                getString(R.string.create, SelectionManager.getInstance().getSelectedCount()),
                new OrgUserCancelListener(this));
        memberRecycler = (RecyclerView) findViewById(R.id.member_recycler);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        userAdapter = new AvatarGridAdapter(memberNames);
        selectUserGrid = (GridView) findViewById(R.id.selectUser);
        selectUserGrid.setAdapter(userAdapter);
        // Unlike ActivityCreateGroup, this screen does not clear SelectionManager.selected, so
        // picks made on earlier screens stay in the count.
        memberAdapter = new GroupMemberAdapter(this, members);
        memberRecycler.setAdapter(memberAdapter);
        showProgressDialog("");
        // 请求数据
        ParentOrgRequest request = new ParentOrgRequest();
        // Sets the parent code to this screen's org so the request asks for its children;
        // OrgUserRefreshCallback receives the parsed list.
        request.parentOrgCode = groupCode;
        request.send(new OrgListParser(), new OrgUserRefreshCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends an OrgRequest for this screen's org; the parsed result goes to OrgUserListCallback.
     */
    public static void createGroup(ActivityCreateGroupOrgUser activity) {
        OrgRequest request = new OrgRequest();
        request.orgCode = activity.groupCode;
        request.send(new OrgResult(), new OrgUserListCallback(activity));
    }

    /**
     * EventBus subscriber for NoteModel events; it ignores the argument and rewrites the label
     * with the selected count, guarded because rightText is set after registration.
     */
    @Subscribe
    public void reflushBtn(NoteModel dataModel) {
        if (rightText != null) {
            rightText.setText(getString(R.string.create, SelectionManager.getInstance().getSelectedCount()));
        }
    }
}
