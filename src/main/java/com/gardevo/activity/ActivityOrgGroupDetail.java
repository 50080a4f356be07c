/*
 * Lists only the members of the organization passed in the "code" extra, reusing the
 * activity_org_group layout with no department rows or divider. onCreate sets up the RecyclerView
 * and adapter before initData sends the member request, so the adapter exists when the callback
 * fills the list.
 */
package com.gardevo.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.adapter.ContactsListAdapter;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.entity.Contacts;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;
import com.gardevo.util_ysy.http.search_group_user.PackSearchGroupDown;
import com.gardevo.util_ysy.http.search_group_user.PackSearchGroupUp;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrgGroupDetail extends ActivitySubBase {
    RecyclerView racyclerview;

    private ContactsListAdapter adapter;
    private List<Contacts> contactsList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_group);
        setTitleText(getIntent().getStringExtra("title"));
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        racyclerview = findViewById(R.id.racyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        racyclerview.setLayoutManager(layoutManager);

        contactsList = new ArrayList<>();
        adapter = new ContactsListAdapter(this);
        adapter.setData(contactsList);
        racyclerview.setAdapter(adapter);
    }

    private void initData() {
        String code = getIntent().getStringExtra("code");
        PackSearchGroupUp up = new PackSearchGroupUp();
        up.orgCode=code;
        up.start(new PackSearchGroupDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                // Only a zero code adds rows and refreshes the adapter; on failure the list stays
                // empty and no message is shown.
                if (result.code==0){
                    PackSearchGroupDown down = (PackSearchGroupDown) result;
                    for (int i = 0; i < down.dataList.size(); i++) {
                        ItemUserInfo item = down.dataList.get(i);
                        Contacts c2 = new Contacts(item.userName);
                        c2.setPic(item.userPhoto);
                        // A userId that does not parse as an int makes parseInt throw
                        // NumberFormatException.
                        c2.setId(Integer.parseInt(item.userId));
                        // View type 13 is the same member row type that ActivityOrgGroup uses
                        // after its divider.
                        c2.setViewType(13);
                        c2.description = item.orgCode;

                        // Only the final member row is flagged isLastMsg; with 3 members, index 2
                        // gets it. An empty result adds no rows.
                        if (i == down.dataList.size()-1){
                            c2.isLastMsg = true;
                        }
                        contactsList.add(c2);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    private void initEvent() {
    }
}
