/*
 * Shows an organization's child departments followed by its members in one vertical list. onCreate
 * sets the title from the "title" extra and builds the RecyclerView and adapter. initData then
 * requests the child organizations for the "code" extra. The member request in searchFriend is
 * started only from inside that first callback, so department rows are added before the divider
 * and member rows, however the first request ends. The adapter is refreshed at the end of
 * searchFriend's callback.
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
import com.gardevo.util_ysy.http.org_single_list.PackSingleOrgListDown;
import com.gardevo.util_ysy.http.org_single_list.PackSingleOrgListUp;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;
import com.gardevo.util_ysy.http.search_group_user.PackSearchGroupDown;
import com.gardevo.util_ysy.http.search_group_user.PackSearchGroupUp;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织下的子部门与成员列表
 */

public class ActivityOrgGroup extends ActivitySubBase {
    private RecyclerView racyclerview;

    private ContactsListAdapter adapter;
    private List<Contacts> contactsList =new ArrayList<>();
    /**
     * Parent organization code from the intent, kept in a field so searchFriend can send it as the
     * member query's orgCode.
     */
    private String code;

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
         code = getIntent().getStringExtra("code");

        PackSingleOrgListUp up = new PackSingleOrgListUp();
        up.parentOrgCode =code;
        up.start(new PackSingleOrgListDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                PackSingleOrgListDown down = (PackSingleOrgListDown) result;
                // On success each department becomes a view type 12 row whose pic holds orderNum
                // and whose description holds orgCode, and only the last department row gets
                // isLastMsg. A non-zero code shows errStr and adds no rows, but searchFriend still
                // runs.
                if (down.code == 0){
                    for (int i = 0; i < down.dataList.size(); i++) {
                        ItemOrgRoot item = down.dataList.get(i);
                        Contacts c1 = new Contacts(item.orgName);
                        c1.setPic(item.orderNum);
                        c1.description =item.orgCode;
                        c1.setViewType(12);
                        if (i == down.dataList.size()-1){
                            c1.isLastMsg = true;
                        }
                        contactsList.add(c1);
                    }
                }else{
                    showTaost(down.errStr);
                }

                searchFriend();
            }
        });


    }

    //查询 好友 分割线1
    public void searchFriend(){
        PackSearchGroupUp up = new PackSearchGroupUp();
        up.orgCode = code;
        up.start(new PackSearchGroupDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                if(down.code==0){
                    PackSearchGroupDown down1 = (PackSearchGroupDown) down;
                    // A "☆" row of view type 2 separates departments from members, and it is added
                    // even when the member list comes back empty.
                    Contacts c1 = new Contacts("☆");//发分割线
                    c1.setViewType(2);
                    contactsList.add(c1);

                    for (int i = 0; i < down1.dataList.size(); i++) {
                        ItemUserInfo item = down1.dataList.get(i);
                        Contacts c2 = new Contacts(item.userName);
                        c2.setPic(item.userPhoto);
                        // userId must parse as an int, otherwise parseInt throws
                        // NumberFormatException inside the callback.
                        c2.setId(Integer.parseInt(item.userId));
                        c2.setViewType(13);
                        c2.description = item.orgCode;
                        contactsList.add(c2);
                    }
                    // Marks whatever entry is now last. For example, 2 departments and 3 members
                    // give 6 rows, with department 2 and member 3 both flagged; with no members
                    // the divider is flagged instead.
                    if ((contactsList.size())>0){
                        contactsList.get(contactsList.size()-1).isLastMsg = true;
                    }
                }
                // Runs on failure too, so departments added earlier still appear when the member
                // request fails.
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void initEvent() {
    }
}
