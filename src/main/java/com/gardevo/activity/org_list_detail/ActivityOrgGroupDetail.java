/*
 * Lists the members of one organization, named by the "code" extra, reusing the org-group layout
 * without a side bar. onCreate attaches an adapter over an empty members list. It then sends an
 * org request whose reply goes to GroupMemberListCallback together with this activity.
 */
package com.gardevo.activity.org_list_detail;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.ContactSortKey;
import app.org.OrgRequest;
import app.org.OrgResult;
import app.chat.contacts.ContactListAdapter;
import app.chat.contacts.GroupMemberListCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrgGroupDetail extends BaseActivity {

    public RecyclerView recyclerView;
    public ContactListAdapter adapter;

    public List<ContactSortKey> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_group);

        setTitleText(getIntent().getStringExtra("title"));

        recyclerView = (RecyclerView) findViewById(R.id.racyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // The declared list is replaced by a fresh one before it is given to the adapter.
        members = new ArrayList<ContactSortKey>();
        adapter = new ContactListAdapter(this);
        adapter.setItems(members);
        recyclerView.setAdapter(adapter);

        // A missing "code" extra leaves orgCode null in the request.
        String orgId = getIntent().getStringExtra("code");

        OrgRequest orgRequest = new OrgRequest();
        orgRequest.orgCode = orgId;
        orgRequest.send(new OrgResult(), new GroupMemberListCallback(this));
    }
}
