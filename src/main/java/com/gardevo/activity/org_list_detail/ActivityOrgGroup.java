/*
 * Lists the members of one org group, given by the "code" extra, with a letter side bar for
 * jumping through the list. onCreate binds an empty contacts list to a ContactListAdapter. It then
 * sends a parent-org request for the code and hands the reply to GroupListCallback together with
 * this activity. Letter changes on the side bar go to SideBarListener.
 */
package com.gardevo.activity.org_list_detail;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.R;
import com.gardevo.widget.HintSideBar;

import app.base.BaseActivity;
import app.businesscard.ContactSortKey;
import e.i.f.f0.org.OrgListParser;
import e.i.f.f0.org.ParentOrgRequest;
import app.chat.contacts.ContactListAdapter;
import app.chat.contacts.GroupListCallback;
import app.chat.contacts.SideBarListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrgGroup extends BaseActivity {

    public RecyclerView recyclerView;
    public HintSideBar sideBar;
    public ContactListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public String groupCode;

    public List<ContactSortKey> contacts = new ArrayList<>();
    public List<FriendProfile> friends = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_group);

        setTitleText(getIntent().getStringExtra("title"));

        groupCode = getIntent().getStringExtra("code");

        sideBar = (HintSideBar) findViewById(R.id.hintSideBar);

        recyclerView = (RecyclerView) findViewById(R.id.racyclerview);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // Replaces the list created at the field declaration before it is handed to the adapter.
        contacts = new ArrayList<ContactSortKey>();
        adapter = new ContactListAdapter(this);
        adapter.setItems(contacts);
        recyclerView.setAdapter(adapter);

        ParentOrgRequest orgRequest = new ParentOrgRequest();
        orgRequest.parentOrgCode = groupCode;
        // Sent only after the adapter has been attached to the recycler view.
        orgRequest.send(new OrgListParser(), new GroupListCallback(this));

        sideBar.setOnChooseLetterChangedListener(new SideBarListener(this));
    }
}
