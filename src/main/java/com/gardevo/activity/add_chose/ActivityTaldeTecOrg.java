/*
 * Shows one level of the organization tree: the children of the org whose code arrives as the
 * "code" extra, offered for contact selection. It names itself as the adapter's target class, as
 * ActivityTaldeTec does with this screen. In mode 113 a confirmed result from a screen it started
 * is passed up by finishing with RESULT_OK. A PositionHolder event with position 111 closes it.
 */
package com.gardevo.activity.add_chose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.base.BaseActivity;
import app.businesscard.ContactSortKey;
import app.model.PositionHolder;
import e.i.f.f0.org.OrgListParser;
import e.i.f.f0.org.ParentOrgRequest;
import app.taldetec.OrgFinishClickListener;
import app.taldetec.OrgLoadCallback;
import app.taldetec.SelectFriendAdapter;
import app.taldetec.SelectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaldeTecOrg extends BaseActivity {
    public RecyclerView recyclerView;
    public SelectFriendAdapter adapter;
    public List<ContactSortKey> members =new ArrayList<>();
    public List<ContactSortKey> selectedList = new ArrayList<>();
    public String groupCode;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In mode 113, RESULT_OK from a child is passed to whichever screen started this one, so a
        // confirmation climbs one level per screen. Other modes ignore it.
        if(requestCode== adapter.requestCode&&resultCode == RESULT_OK){
             if(SelectionManager.getInstance().mode==113){
                  setResult(Activity.RESULT_OK);
                  finish();
             }
        }
    }

    @Subscribe
    public void recFinish(PositionHolder holder){
        if(holder.position==111){
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_group);
        String title = getIntent().getStringExtra("title");
        // The "title" extra must be present because its length is read. Titles over 10 characters
        // are cut, so a 14-character title shows its first 10 characters plus "…".
        if (title.length() > 10) title = title.substring(0, 10) + "…";
        setTitleText(title);
        if(SelectionManager.getInstance().mode == 113)
           setRightText(PJIMApplication.getAppString(R.string.sure), new OrgFinishClickListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.racyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list replaces the field's initial one before the adapter is built on it.
        members =new ArrayList<>();
        adapter =new SelectFriendAdapter(this,(ArrayList<ContactSortKey>) members);
        adapter.targetClass =ActivityTaldeTecOrg.class;
        recyclerView.setAdapter(adapter);
        members.clear();
        groupCode = getIntent().getStringExtra("code");
        ParentOrgRequest orgRequest =new ParentOrgRequest();
        // Asks for the orgs under groupCode, and OrgLoadCallback receives this activity.
        orgRequest.parentOrgCode=groupCode;
        orgRequest.send(new OrgListParser(), new OrgLoadCallback(this));

        // Registered after the request is sent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn each time the screen returns from a deeper screen.
        adapter.notifyDataSetChanged();
    }
}
