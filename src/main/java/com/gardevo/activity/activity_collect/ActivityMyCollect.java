/*
 * Shows the user's saved favorites, filtered by a type tab, and turns a chosen favorite into a
 * chat message. loadCollects fetches items from the server, replaces collects with them and, on
 * the all or note tab, puts a note kept in preferences at the top. EventBus events reach
 * changeMyCollect to delete an item on the server, replace an item's content or insert a new
 * unsaved note; removeSelected deletes every checked item and leaves edit mode. buildMsgInfo maps
 * a favorite's type and JSON content to message fields. EventBus registration happens in onCreate
 * and is undone in onDestroy.
 */
package com.gardevo.activity.activity_collect;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.base.BaseActivity;
import app.collect.CollectRequest;
import app.collect.CollectResult;
import app.collect.adapter.CollectActionListener;
import app.collect.adapter.CollectAdapter;
import app.collect.adapter.RefreshListener;
import app.collect.adapter.CollectTypeAdapter;
import app.collect.adapter.DeleteCallbackListener;
import app.collect.adapter.DeleteClickListener;
import app.collect.adapter.DeleteResultListener;
import app.collect.adapter.ShareSelectedClickListener;
import app.collect.adapter.TextAddClickListener;
import app.db.model.UserInfo2;
import app.favorite.FavoriteItem;
import app.favorite.FavoriteRequest;
import app.favorite.FavoriteResult;
import app.model.ListState;
import app.model.UserInfoHolder;
import app.ui.dialog.ThreeButtonDialog;
import app.util.PrefsUtils;
import app.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyCollect extends BaseActivity {

    /**
     * Id given to the note kept in preferences so it can be told apart from server items;
     * removeSelected compares against the same text written as a literal.
     */
    public static String locationKey = "locationid";

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout otherLayout;
    public View shareLayout;
    public ThreeButtonDialog shareDialog;

    /**
     * Shared by reference with CollectAdapter and always changed in place with clear, addAll and
     * add, so the adapter keeps seeing the current items.
     */
    public List<FavoriteItem> collects = new ArrayList<>();
    /**
     * Tab last passed to loadCollects; empty means all types. It also decides whether a note event
     * may insert a row.
     */
    public String keyword = "";
    /**
     * Position taken from the last type-2 ListState event, the one whose delete was requested.
     */
    public int selectedIndex = 0;

    public ThreeButtonDialog moreDialog;
    public CollectAdapter adapter;


    /**
     * keyword is set before the request goes out, so the response is checked against the latest
     * tab requested, even if an older request answers last.
     */
    public void loadCollects(String tab) {
        keyword = tab;
        FavoriteRequest request = new FavoriteRequest();
        request.collectType = tab;
        request.send(new FavoriteResult(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                // Both spinners are stopped on every response, successful or not.
                closeProgressDialog();
                refreshLayout.setRefreshing(false);
                FavoriteResult favoriteResult = (FavoriteResult) result;
                // Code 0 counts as success; any other code keeps the old list and shows the error
                // empty state, showEmptyLayout(1).
                if (favoriteResult.code == 0) {
                    collects.clear();
                    collects.addAll(favoriteResult.items);
                    for (int i = 0; i < collects.size(); i++) {
                        LogUtil.i("znh_collect", collects.get(i).type);
                    }
                    // The stored note joins only the all tab (empty keyword) or the note tab, e.g.
                    // keyword "" adds it while a file tab does not.
                    if (TextUtils.isEmpty(keyword) || (CollectTypeAdapter.NOTE + "").equals(keyword)) {
                        String data = PrefsUtils.getString2("collectinfo");
                        if (!TextUtils.isEmpty(data)) {
                            FavoriteItem tmp = new FavoriteItem();
                            tmp.type = CollectTypeAdapter.NOTE + "";
                            tmp.summary = "未保存";
                            tmp.content = data;
                            tmp.title = "笔记";
                            tmp.id = locationKey;
                            // Inserted at index 0 after the server items are copied in, so it
                            // always leads the list; its locationKey id lets removeSelected clear
                            // the preference instead of calling the server.
                            collects.add(0, tmp);
                        }
                    }
                    // The stored note counts too, so a lone saved note with zero server items
                    // still avoids the empty state.
                    if (collects.size() == 0) {
                        showEmptyLayout(0);
                    } else {
                        hitEmptyLayout();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyLayout(1);
                }
            }
        });
    }


    /**
     * Redraws every row on any UserInfoHolder event; the holder's contents are not read here.
     */
    @Subscribe
    public void change(UserInfoHolder holder) {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ListState.type picks the action: 2 asks the server to delete the item at position, 1
     * replaces that item's content, and any other value inserts a new unsaved note at the top.
     */
    @Subscribe
    public void changeMyCollect(ListState listState) {
        if (listState.type == 2) {
            // The row is not removed in this branch; selectedIndex stays on the activity for the
            // delete callback, which is given the activity.
            selectedIndex = listState.position;
            // position must be a valid index into collects, or get throws.
            FavoriteItem tmp = collects.get(selectedIndex);
            CollectRequest request = new CollectRequest();
            request.collectId = tmp.id;
            request.send(new CollectResult(), new DeleteCallbackListener(ActivityMyCollect.this));
        } else if (listState.type == 1) {
            FavoriteItem tmp = collects.get(listState.position);
            tmp.content = listState.content;
            adapter.notifyDataSetChanged();
        } else {
            // A new note shows only on the all tab or the note tab; on any other tab the event is
            // ignored.
            if (!TextUtils.isEmpty(keyword)) {
                if (!(CollectTypeAdapter.NOTE + "").equals(keyword)) {
                    return;
                }
            }
            FavoriteItem tmp = new FavoriteItem();
            tmp.type = CollectTypeAdapter.NOTE + "";
            tmp.summary = "未保存";
            tmp.content = listState.content;
            tmp.title = "笔记";
            // Unlike the note built in loadCollects, this one has no id, which removeSelected
            // treats the same as the locationKey note.
            collects.add(0, tmp);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setTitleText(getString(R.string.myCollect));
        deleteLayout = (RelativeLayout) findViewById(R.id.moreSelectToDelete);
        otherLayout = (RelativeLayout) findViewById(R.id.moreSelectToOther);
        shareLayout = (View) findViewById(R.id.moreShareEdtLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.reflushView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setRightImage(R.mipmap.icon_nav_add, new TextAddClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        otherLayout.setOnClickListener(new ShareSelectedClickListener(this));
        deleteLayout.setOnClickListener(new DeleteClickListener(this));
        // The adapter wraps collects before the first load, so the response's notifyDataSetChanged
        // always has an adapter to update.
        adapter = new CollectAdapter(this, collects, new CollectActionListener(this));
        recyclerView.setAdapter(adapter);
        // Empty tab loads favorites of all types.
        loadCollects("");
        // Registered after the adapter is built, so the event handlers can use it.
        EventBus.getDefault().register(this);
        // Asks for location permissions when either fine or coarse location is missing; background
        // location is requested along with them but is not part of the check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 5362);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * While the multi-select bar is visible, back only leaves edit mode and redraws; otherwise the
     * base back behaviour runs.
     */
    @Override
    public void topBackClick() {
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setVisibility(View.GONE);
            adapter.editMode = false;
            adapter.notifyDataSetChanged();
        } else {
            super.topBackClick();
        }
    }

    // 移除选中项
    public static void removeSelected(ActivityMyCollect obj) {
        // One pass splits collects by the checked flag, e.g. A(checked), B, C(checked) give
        // selected [A, C] and unselected [B].
        List<FavoriteItem> selected = new ArrayList<>();
        List<FavoriteItem> unselected = new ArrayList<>();
        for (int i = 0; i < obj.collects.size(); i++) {
            if (obj.collects.get(i).checked) {
                selected.add(obj.collects.get(i));
            } else {
                unselected.add(obj.collects.get(i));
            }
        }
        // With nothing checked the list is untouched, but edit mode is still ended below.
        if (selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {
                // A checked item with no id or the "locationid" id is the note kept in
                // preferences, removed by clearing that preference; every other item gets its own
                // server delete request.
                if (selected.get(i).id == null || selected.get(i).id.equals("locationid")) {
                    PrefsUtils.saveString("collectinfo", "");
                } else {
                    String id = selected.get(i).id;
                    CollectRequest collectRequest = new CollectRequest();
                    collectRequest.collectId = id;
                    collectRequest.send(new CollectResult(), new DeleteResultListener(obj));
                }
            }
            // The list is cut to the unchecked items at once, without waiting for any delete
            // response.
            obj.collects.clear();
            obj.collects.addAll(unselected);
        }
        obj.shareLayout.setVisibility(View.GONE);
        obj.adapter.editMode = false;
        obj.adapter.notifyDataSetChanged();
    }

    /**
     * Picks fields by the favorite's type string; a type matching no branch, or content that fails
     * to parse, leaves the fields not yet reached unset. The activity parameter is not read.
     */
    public static PIMMsgInfo buildMsgInfo(ActivityMyCollect obj, FavoriteItem tmp) {
        PIMMsgInfo msgInfo = new PIMMsgInfo();
        msgInfo.msg = new MsgInfo();
        if ((CollectTypeAdapter.IMAGE_VIDEO + "").equals(tmp.type)) {
            try {
                JSONObject jsonObject = new JSONObject(tmp.content);
                long duration = jsonObject.optLong("duration");
                // Image and video share one type: a positive duration makes a video with a JSON
                // content of snapshot and video URLs and message type 6; otherwise it is an image
                // URL with width, height and type 2.
                if (duration > 0) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("snapshoot", jsonObject.optString("img_url"));
                    jsonObject2.put("video", jsonObject.optString("video_url"));
                    msgInfo.msg.content = jsonObject2.toString();
                    // The JSON duration is a long cast to int, so values above Integer.MAX_VALUE
                    // wrap.
                    msgInfo.msg.duration = (int) duration;
                    msgInfo.msg.msgType = 6;
                } else {
                    msgInfo.msg.content = jsonObject.optString("img_url");
                    msgInfo.msg.width = jsonObject.optInt("width");
                    msgInfo.msg.height = jsonObject.optInt("hight");
                    msgInfo.msg.msgType = 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ((CollectTypeAdapter.FILE + "").equals(tmp.type)) {
            try {
                JSONObject jsonObject = new JSONObject(tmp.content);
                JSONObject content = new JSONObject();
                // Only remote_path, file_name and size are copied into the new content, and size
                // is read with optString, so a numeric size becomes its text form.
                content.put("remote_path", jsonObject.optString("remote_path"));
                content.put("file_name", jsonObject.optString("file_name"));
                content.put("size", jsonObject.optString("size"));
                msgInfo.msg.content = content.toString();
                msgInfo.msg.msgType = 10;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ((CollectTypeAdapter.LINK + "").equals(tmp.type)) {
            // Link content is passed on unchanged with message type 11.
            msgInfo.msg.content = tmp.content;
            msgInfo.msg.msgType = 11;
        } else if ((CollectTypeAdapter.CHAT_RECORD + "").equals(tmp.type)) {
            try {
                // Chat record content is passed on as is with type 500.
                msgInfo.msg.content = tmp.content;
                msgInfo.msg.msgType = 500;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((CollectTypeAdapter.VOICE + "").equals(tmp.type)) {
            try {
                JSONObject jsonObject = new JSONObject(tmp.content);
                // Voice content becomes just the URL, with the duration carried in its own field.
                msgInfo.msg.content = jsonObject.optString("url");
                msgInfo.msg.duration = jsonObject.optInt("duration");
                msgInfo.msg.msgType = 5;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ((CollectTypeAdapter.LOCATION + "").equals(tmp.type)) {
            // msgType is set before parsing, so invalid location JSON still yields type 500, only
            // without content; valid JSON is nested under "content" with an inner type of 3.
            msgInfo.msg.msgType = 500;
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject mapObject = new JSONObject(tmp.content);
                jsonObject.put("content", mapObject);
                jsonObject.put("type", 3);
                msgInfo.msg.content = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ((CollectTypeAdapter.NOTE + "").equals(tmp.type)) {
            // A note's text is sent as plain content with type 1.
            msgInfo.msg.content = tmp.content;
            msgInfo.msg.msgType = 1;
        } else if ((CollectTypeAdapter.TYPE_OTHER + "").equals(tmp.type)) {
            try {
                JSONObject jsonObject = new JSONObject(tmp.content);
                JSONObject jsonObject2 = new JSONObject();
                JSONObject paramObject = new JSONObject();
                // Photo and name come from the local user cache by userId, while the organisation
                // name comes from the favorite itself; a null cache result throws inside the try
                // and leaves content and type unset.
                UserInfo2 userInfo = UserCache.getInstance().loadUserInfo(jsonObject.optString("userId"));
                paramObject.put("userPhoto", userInfo.userIcon);
                paramObject.put("frientUserName", userInfo.userName);
                paramObject.put("rootOrgName", jsonObject.optString("userOrgName"));
                paramObject.put("frientUserId", jsonObject.optString("userId"));
                jsonObject2.put("content", paramObject);
                // The card's parameters sit under "content" with an inner type of 15, sent as
                // message type 500.
                jsonObject2.put("type", 15);
                msgInfo.msg.content = jsonObject2.toString();
                msgInfo.msg.msgType = 500;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((CollectTypeAdapter.TYPE_EXTRA_9 + "").equals(tmp.type)) {
            // TYPE_EXTRA_9 is sent like a note, as plain content with type 1.
            msgInfo.msg.content = tmp.content;
            msgInfo.msg.msgType = 1;
        }
        return msgInfo;
    }
}
