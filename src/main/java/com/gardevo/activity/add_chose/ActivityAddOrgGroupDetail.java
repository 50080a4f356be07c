/*
 * Lists the members of one organization group for selection. The title comes from the "title"
 * extra, and the group comes from the "code" extra, loaded through an OrgRequest whose callback
 * receives this activity. In selection mode 113 a confirm button is added. The screen stays
 * registered on EventBus from creation to destruction, so a posted PositionHolder can close it.
 */
package com.gardevo.activity.add_chose;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.base.BaseActivity;
import app.businesscard.ContactSortKey;
import app.model.PositionHolder;
import app.org.OrgRequest;
import app.org.OrgResult;
import app.taldetec.GroupDetailFinishClickListener;
import app.taldetec.GroupDetailLoadCallback;
import app.taldetec.SelectFriendAdapter;
import app.taldetec.SelectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityAddOrgGroupDetail extends BaseActivity {
    public RecyclerView recyclerView;
    public SelectFriendAdapter adapter;
    public List<ContactSortKey> members =new ArrayList<>();
    public List<ContactSortKey> selectedList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_group);
        // Unlike ActivityTaldeTecOrg, the title is shown without truncation.
        setTitleText(getIntent().getStringExtra("title"));
        // Only mode 113, the mode in which ActivityTaldeTec shows its invite title, gets the
        // confirm button.
        if(SelectionManager.getInstance().mode==113)
            setRightText(PJIMApplication.getAppString(R.string.sure),new GroupDetailFinishClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.racyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list replaces the field's initial one before the adapter is built on it.
        members =new ArrayList<>();
        adapter =new SelectFriendAdapter(this,(ArrayList<ContactSortKey>) members);
        recyclerView.setAdapter(adapter);

        String groupCode=getIntent().getStringExtra("code");
        OrgRequest request = new OrgRequest();
        request.orgCode=groupCode;
        request.send(new OrgResult(),new GroupDetailLoadCallback(this));
        // Registered after the request is sent. onDestroy unregisters, so registration lasts
        // exactly as long as the activity.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void recFinish(PositionHolder holder){
        if(holder.position==111){
            finish();
        }
    }
}
