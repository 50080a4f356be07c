/*
 * Lets the user pick friends and create a group chat from them. initData clears the shared
 * ToolChose selection and loads the friend list into AdapterCreateGroupUser, whose check boxes add
 * and remove users in that ToolChose singleton. Tapping the right-hand title text calls
 * createGroup, which reads the selection, builds the group name, member list and an avatar preview
 * grid, then posts a delayed message to handlerGetImg. That handler captures the grid as a JPEG in
 * upGroupImage and uploads it. Only after the upload does startCreateTeam send the request, open
 * the new chat and close this screen.
 */
package com.gardevo.new_version.create_group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.gardevo.R;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.entity.Contacts;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.create_team.PackCreateTeamDown;
import com.gardevo.util_ysy.http.create_team.PackCreateTeamUp;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.my_friend.ItemFriend;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendDown;
import com.gardevo.util_ysy.http.my_friend.PackMyFriendUp;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadUp;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：创建群聊
 */

public class ActivityCreateGroup extends ActivitySubBase {
    /**
     * Friend rows shown in the list; the same list object is handed to AdapterCreateGroupUser, so
     * it is refilled in place rather than replaced.
     */
    private List<Contacts> userInfos = new ArrayList<>();   //展示的用户信息
    /**
     * Avatar paths for the preview grid, shared by reference with AdatperSelectUser; after
     * createGroup, index 0 holds the current user's own photo.
     */
    private List<String> userPicList = new ArrayList<>();   //展示的用户头像
    /**
     * Ids of the chosen friends, rebuilt on each createGroup call and never including the current
     * user.
     */
    private List<Integer> uids = new ArrayList<>();         //选择的用户id
    private RecyclerView member_recycler;                   //展示所有通讯录好友的列表
    private GridView selectUser;//选择的用户

    private AdapterCreateGroupUser adapterRecyclerUser;
    private AdatperSelectUser adatperSelectUser;
    /**
     * One request object filled across the steps: createGroup sets name, type and members,
     * upGroupImage adds the photo, and startCreateTeam sends it.
     */
    private PackCreateTeamUp packCreateTeamUp = new PackCreateTeamUp();

    private String code;    //群聊标签

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_new);
        // The title is read from a "title" extra; create() only puts "code".
        setTitleText(getIntent().getStringExtra("title"));

        // initView must run before initData, since initData attaches the adapter to
        // member_recycler, which initView looks up.
        initView();
        initEvent();
        initData();
    }

    /*
    打开创建群聊界面
     */
    public static void create(Context context, String code) {
        Intent intent = new Intent(context, ActivityCreateGroup.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /*
    初始化数据
     */
    private void initData() {
        code = getIntent().getStringExtra("code");
        // Clears picks left in the ToolChose singleton, so earlier choices are neither shown as
        // checked nor added to the new group.
        ToolChose.getInstance().cleanChoseMap();
        adapterRecyclerUser = new AdapterCreateGroupUser(this, userInfos);
        member_recycler.setAdapter(adapterRecyclerUser);

        showProgressDialog("");
        // The dialog is closed in the callback whatever the result; on code 0 the list is rebuilt
        // from the response, otherwise the server's error text is shown.
        new PackMyFriendUp().start(new PackMyFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                closeProgressDialog();
                if (result.code == 0) {
                    userInfos.clear();
                    PackMyFriendDown down = (PackMyFriendDown) result;
                    for (int i = 0; i < down.dataList.size(); i++) {
                        ItemFriend itemFriend = down.dataList.get(i);
                        Contacts contacts = new Contacts(itemFriend.nickName);
                        // A friend with an empty nickname is listed under their user name instead.
                        if(TextUtils.isEmpty(itemFriend.nickName)){
                            contacts.setUserName(itemFriend.userName);
                        }
                        contacts.setPic(itemFriend.userPhoto);
                        contacts.setId(itemFriend.userId);
                        userInfos.add(contacts);
                    }
                    adapterRecyclerUser.notifyDataSetChanged();
                } else {
                    showTaost(result.errStr);
                }
            }
        });
    }

    private void initEvent() {

    }

    /*
    初始化控件
     */
    private void initView() {
        member_recycler = (RecyclerView) findViewById(R.id.member_recycler);
        member_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setRightText("创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        initCreate();
    }

    /*
     初始化选择用户的头像网格
     */
    public void initCreate() {
        adatperSelectUser = new AdatperSelectUser(userPicList);
        selectUser = (GridView) findViewById(R.id.selectUser);
        selectUser.setAdapter(adatperSelectUser);
    }

    /*
    创建群聊
     */
    public void createGroup() {
        int size = uids.size();
        // The group name starts with the current user's own name, and every member name is
        // followed by the "、" separator; the last separator is trimmed further down.
        String nauserName = ConfigAppInfo.getInstance().getUserInfo().userName + "、";
        List<Contacts> userList = ToolChose.getInstance().getUserAllUser();
        JSONArray jsonArray = new JSONArray();
        userPicList.clear();
        uids.clear();

        for (int i = 0; i < userList.size(); i++) {
            Contacts userInfo = userList.get(i);
            // The current user is skipped even if selected, so they appear neither in uids nor as
            // a recvUserId.
            if (userInfo.getId() != PJIMApplication.userInfo.uid) {
                uids.add(userInfo.getId());
                nauserName += userInfo.getUserName() + "、";
                try {
                    JSONObject jsonObjectUser = new JSONObject();
                    // Each member becomes an object such as {"recvUserId":7}; the array's string
                    // form is sent as recvUserIds.
                    jsonObjectUser.put("recvUserId", userInfo.getId());
                    jsonArray.put(jsonObjectUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //最多模拟9张头像显
                if (userPicList.size() < 9) {
                    userPicList.add(userInfo.getPic());
                }
            }
        }
        // Own photo goes first, so it fills the grid's top-left cell.
        userPicList.add(0, ConfigAppInfo.getInstance().getUserInfo().userPhoto);
        // With no other member chosen, nothing is sent and no progress dialog appears.
        if (uids.size() <= 0) {
            return;
        }
        showProgressDialog("");
        // Four or fewer pictures use 2 columns and more use 3; e.g. three friends plus yourself
        // gives 4 pictures, 2 columns, each half the grid's width.
        if (userPicList.size() <= 4) {
            selectUser.setNumColumns(2);
            adatperSelectUser.setImgWi(selectUser.getWidth() / 2);
        } else {
            selectUser.setNumColumns(3);
            adatperSelectUser.setImgWi(selectUser.getWidth() / 3);
        }
        // INVISIBLE, unlike GONE, keeps the grid in layout with its width and height while it is
        // hidden from view.
        selectUser.setVisibility(View.INVISIBLE);
        //重新加载所有模拟头像
        adatperSelectUser.notifyDataSetChanged();
        // Example: "Me、Ann、Bob、" (12 characters) becomes "Me、Ann、Bob" by dropping the trailing
        // separator; a name longer than 15 characters keeps its first 15 plus "...", which may end
        // on a separator.
        if (nauserName.length() > 15) {
            packCreateTeamUp.groupName = nauserName.substring(0, 15) + "...";
        } else {
            packCreateTeamUp.groupName = nauserName.substring(0, nauserName.length() - 1);
        }
        packCreateTeamUp.groupType = code;
        packCreateTeamUp.recvUserIds = jsonArray.toString();
        // The capture does not start here: after 500 ms the handler runs upGroupImage, so the grid
        // has had time to apply the new columns and sizes from notifyDataSetChanged before it is
        // drawn to a bitmap.
        handlerGetImg.sendEmptyMessageDelayed(0, 500);
    }

    /*
    开始创建群会话
     */
    private void startCreateTeam() {
        // On code 0 this opens the chat for the returned groupId with type 2 and finishes this
        // screen; otherwise it shows the error and the screen stays open.
        packCreateTeamUp.start(new PackCreateTeamDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                closeProgressDialog();
                PackCreateTeamDown down = (PackCreateTeamDown) result;
                if (down.code == 0) {
                    ActivityChatNew.startChat(ActivityCreateGroup.this, down.groupId, 2);
                    finish();
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }

    /*
    保存图片，上传达服务断获取地址
     */
    private void upGroupImage() {
        // One fixed file name under the image root, so each attempt overwrites the previous
        // preview image.
        File file = new File(ToolFile.getImgRoot(this) + "_temp_group.jpg");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file);
            // The avatar grid is rendered to a bitmap and written as JPEG at quality 100.
            Bitmap bitmap = ToolBitmap.getViewBitmap(selectUser);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The group is created without a photo rather than with an empty or partial file.
            packCreateTeamUp.groupPhoto = "";
            startCreateTeam();
            return;
        }

        // Upload type 1; the resultStr returned by the upload becomes groupPhoto, and creation
        // starts as soon as the callback arrives.
        PackUpLoadUp upLoadUp = new PackUpLoadUp();
        upLoadUp.file = file;
        upLoadUp.setType(1);
        upLoadUp.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
                PackUpLoadDown down = (PackUpLoadDown) result;
                packCreateTeamUp.groupPhoto = down.resultStr;
                startCreateTeam();
            }
        });
    }

    /*
    处理头像
     */
    private Handler handlerGetImg = new Handler() {
        // Any message triggers upGroupImage; the Handler is created along with the activity, so it
        // runs on that thread's looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            upGroupImage();
        }
    };

}
