/*
 * Lists the current user's groups of the type given by the "code" extra, titled from the "title"
 * extra or a default. loadMembers sends a GroupInfoRequest and turns each GroupInfo into a
 * ContactSortKey row, reusing its fields: count holds the group id, pinyin the icon, type the
 * member count, and sortIndex is 7. A matching UserInfo2 list is saved on a background executor
 * through TeamSaveTask. The list reloads on create, on pull-to-refresh and after any activity
 * result. EventBus events remove the row whose group id equals CountHolder.count or
 * LevelHolder.level.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardevo.R;

import app.base.BaseActivity;
import app.util.TaskExecutor;
import app.util.TeamSaveTask;
import app.util.UserCache;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.db.model.UserInfo2;
import app.model.CountHolder;
import app.model.LevelHolder;
import app.spi.groupinfo.GroupInfo;
import app.spi.groupinfo.GroupInfoRequest;
import app.spi.groupinfo.GroupListResponse;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.chat.contacts.ContactListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 群组
 * */
public class ActivityGroupTeam extends BaseActivity {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView teamList;
    public ContactListAdapter adapter;
    /**
     * onCreate replaces this list before handing it to the adapter; after that it is only cleared
     * and refilled in place, so the object given to setItems is the one changed before each
     * notifyDataSetChanged.
     */
    public List<ContactSortKey> members = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, triggers a full reload.
        loadMembers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_team);

        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            setTitleText(getString(R.string.teamGroup));
        }
        else{
            setTitleText(title);
        }

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.reflushView);
        teamList = (RecyclerView)findViewById(R.id.rv_userList);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        teamList.setLayoutManager(manager);

        members = new ArrayList<>();
        adapter = new ContactListAdapter(this);
        adapter.setItems(members);
        teamList.setAdapter(adapter);

        // The first load starts before EventBus registration below, so events posted in that gap
        // are not received.
        loadMembers();

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener(){
                    @Override
                    public void onRefresh() {
                        reload(ActivityGroupTeam.this);
                    }
                }
        );


        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static entry point used by the refresh listener to reload the given activity.
     */
    public static void reload(ActivityGroupTeam context){
        context.loadMembers();
    }

    public final void loadMembers(){
        // The "code" extra is passed through as the group type; it is null if the extra is absent.
        String type = getIntent().getStringExtra("code");

        GroupInfoRequest request = new GroupInfoRequest();
        request.groupType = type;
        request.userId = CardManager.getInstance().cardInfo.userId;
        request.send(new GroupListResponse(), new HttpTask.ResponseCallback(){

            @Override
            public void onResult(BaseResponse response) {
                GroupListResponse resp = (GroupListResponse)response;

                // The refresh spinner stops whether or not the request succeeded.
                refreshLayout.setRefreshing(false);
                if(resp.code == 0){
                    // Cleared before rebuilding so a reload does not duplicate rows.
                    members.clear();
                    List<UserInfo2> items = new ArrayList<>();

                    for (int i = 0; i < resp.groups.size(); i++){
                        GroupInfo groupInfo = resp.groups.get(i);
                        ContactSortKey contactSortKey = new ContactSortKey(groupInfo.groupName);
                        // count holds the numeric group id, which outGroup and deleteGroup compare
                        // against.
                        contactSortKey.count = Integer.parseInt(groupInfo.groupId);
                        String icon = groupInfo.groupPhoto;
                        // A photo given as a JSON array string uses the first element's path:
                        // [{"path":"p/1.png"}] becomes "p/1.png"; on a parse error the raw string
                        // is kept.
                        if(icon.startsWith("[") && icon.endsWith("]")){
                            try{
                                JSONArray array = new JSONArray(icon);
                                JSONObject object = array.getJSONObject(0);
                                icon = object.optString("path");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        // The row's pinyin field carries the icon path.
                        contactSortKey.pinyin = icon;
                        // The row's type field carries the member count.
                        contactSortKey.type = Integer.parseInt(groupInfo.memberCnt);
                        contactSortKey.sortIndex = 7;
                        members.add(contactSortKey);

                        //添加群详情对象
                        UserInfo2 team = new UserInfo2();
                        team.userId = groupInfo.groupId + "";
                        team.userName = groupInfo.groupName;
                        team.userIcon = icon;
                        items.add(team);
                    }

                    /*存储本地*/
                    UserCache userCache = UserCache.getInstance();
                    TaskExecutor taskExecutor = TaskExecutor.getInstance();
                    TeamSaveTask saveTask = new TeamSaveTask(userCache, items);
                    // The cache write runs on the executor, off the main thread.
                    taskExecutor.executor.execute(saveTask);

                    // The last row is marked selected; an empty result shows empty layout 4, and a
                    // non-zero code shows layout 1.
                    if(members.size() > 0){
                        ContactSortKey item = members.get(members.size() - 1);
                        item.selected = true;
                        hitEmptyLayout();
                    }
                    else{
                        showEmptyLayout(4);
                    }
                    adapter.notifyDataSetChanged();
                }
                else{
                    showEmptyLayout(1);
                }
            }
        });
    }

    /*退出群组*/
    @Subscribe
    public void outGroup(CountHolder holder){
        // Only the first row whose count matches the holder's count is removed, then the method
        // returns.
        for(int i = 0; i < members.size(); i++){
            if(members.get(i).count == holder.count){
                members.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /*解散群组*/
    @Subscribe
    public void deleteGroup(LevelHolder levelHolder){
        // Same removal as outGroup, matching the group id against the holder's level instead.
        for(int i = 0; i < members.size(); i++){
            if(members.get(i).count == levelHolder.level){
                members.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }



}
