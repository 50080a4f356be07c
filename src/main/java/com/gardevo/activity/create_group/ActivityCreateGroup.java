/*
 * Builds a new group from contacts picked in SelectionManager, then creates it on the server with
 * a generated group avatar. onCreate clears the shared selection, may preselect
 * SelectionManager.current, and requests the org list into the member recycler. When an org-user
 * screen returns RESULT_OK under request code 842, buildMemberList copies the selection into
 * groupInfo and the avatar grid in groupHead, then posts a delayed message whose handler runs
 * uploadGroupAvatar. That method renders groupHead to a JPEG and uploads it, or on a write error
 * sends the group-create request at once without a photo.
 */
package com.gardevo.activity.create_group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.widget.GroupHead;

import d.u.AppUtils;

import app.base.BaseActivity;
import app.model.NoteModel;
import app.groupCreate.GroupCreateResponse;
import app.groupCreate.GroupCreateRequest;
import app.spi.groupmembers.GroupMembersRequest;
import app.spi.groupmembers.GroupMembersResponse;
import e.i.f.f0.org.OrgListParser;
import e.i.f.f0.org.ParentOrgRequest;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;
import app.creategroup.ui.CreateGroupClickListener;
import app.creategroup.ui.CreateGroupMemberListCallback;
import app.creategroup.ui.CreateGroupResultCallback;
import app.creategroup.ui.CreateGroupRefreshCallback;
import app.creategroup.ui.CreateGroupSubmitCallback;
import app.creategroup.ui.GroupMemberAdapter;
import app.taldetec.SelectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCreateGroup extends BaseActivity {

    public RecyclerView memberRecycler;
    /**
     * Rows shown by memberAdapter, which is given this same list object, so the list is changed in
     * place with clear and add; assigning a new list to the field would leave the adapter showing
     * the old one.
     */
    public List<ContactSortKey> members = new ArrayList<ContactSortKey>();
    /**
     * Avatar thumbnail URLs for groupHead, rebuilt by buildMemberList with the creator first, then
     * at most nine selected members.
     */
    public List<String> memberNames = new ArrayList<String>();
    /**
     * Ids of the selected members other than the current user; buildMemberList stops before
     * submitting when this is empty.
     */
    public List<Integer> memberIds = new ArrayList<Integer>();
    public GroupHead groupHead;
    /**
     * Filled by buildMemberList with name, type and recipient ids; uploadGroupAvatar sends it
     * directly, with an empty photo, when the avatar file cannot be written.
     */
    public GroupCreateRequest groupInfo = new GroupCreateRequest();
    /**
     * Taken from the "code" extra set by start and sent as groupInfo.groupType.
     */
    public String groupCode;
    public GroupMemberAdapter memberAdapter;
    public TextView rightText;

    /**
     * Only the "code" extra is set here, while onCreate also reads a "title" extra.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, ActivityCreateGroup.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_new);
        setTitleText(getIntent().getStringExtra("title"));
        // 注册EventBus 监听事件
        EventBus.getDefault().register(this);

        // 创建群组的人员列表
        memberRecycler = (RecyclerView) findViewById(R.id.member_recycler);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // EventBus is registered before this assignment, so reflushBtn can run while rightText is
        // still null, which is why it checks for null; the label shows the selected count.
        rightText = setRightText(
                getString(R.string.create, SelectionManager.getInstance().getSelectedCount()),
                new CreateGroupClickListener(this));
        groupHead = (GroupHead) findViewById(R.id.groupHead);
        groupCode = getIntent().getStringExtra("code");
        SelectionManager.getInstance().selected.clear(); // 重新开始选择人员
        // Sets the button label to the count after the selection was cleared; the NoteModel
        // argument is not used.
        reflushBtn(new NoteModel());
        // In mode 112 the contact in SelectionManager.current is preselected, keyed by its count
        // field, and the label is refreshed again to include it.
        if (SelectionManager.getInstance().mode == 112) {
            SelectionManager selectionManager = SelectionManager.getInstance();
            ContactSortKey dataModel = selectionManager.current;
            if (dataModel != null) {
                selectionManager.selected.put(dataModel.count, selectionManager.current);
            }
            reflushBtn(new NoteModel());
        }
        memberAdapter = new GroupMemberAdapter(this, members);
        memberRecycler.setAdapter(memberAdapter);
        showProgressDialog("");
        members.clear();  // 清除所有数据对象
        // 请求数据
        ParentOrgRequest request = new ParentOrgRequest();
        // No parentOrgCode is set here, unlike ActivityCreateGroupOrgUser, which sets it to its
        // code; CreateGroupRefreshCallback receives the parsed list.
        request.send(new OrgListParser(), new CreateGroupRefreshCallback(this));
    }

    /**
     * Renders groupHead into a square JPEG and uploads it as the group icon. For example, a
     * 200x150 capture is drawn 25 px down on a 200x200 white canvas. When writing the file fails,
     * the group is created without a photo instead.
     */
    public static void uploadGroupAvatar(ActivityCreateGroup activity) {
        // The path is the same on every call, so each capture overwrites the previous temp image.
        File file = new File(AppUtils.imageDir(activity) + "_temp_group.jpg");
        FileOutputStream os = null;
        try {
            if(!file.exists()){
                file.createNewFile();
            }

            os = new FileOutputStream(file);
            Bitmap temp = AppUtils.drawView(activity.groupHead);
            // The canvas side equals the capture's width, so a capture taller than wide gets a
            // negative offset and is cropped: 150x200 is drawn at 75 - 100 = -25 px, losing 25 px
            // at top and bottom.
            Bitmap scaledBitmap = Bitmap.createBitmap(temp.getWidth(), temp.getWidth(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            // White fill so the bands the capture does not cover come out white rather than black
            // in the JPEG, which has no alpha.
            canvas.drawARGB(255, 255, 255, 255);
            canvas.drawBitmap(temp, 0f, temp.getWidth()/2f - temp.getHeight()/2f, new Paint());
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The group is created without a photo rather than with an empty or partial file.
            activity.groupInfo.groupPhoto = "";
            activity.groupInfo.send(new GroupCreateResponse(), new CreateGroupResultCallback(activity));
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after the JPEG was written; the parsed upload result goes to
        // CreateGroupSubmitCallback, and groupInfo is not sent from here.
        ImageUploadRequest request = new ImageUploadRequest();
        request.file = file;
        request.uploadType = 1;// head icon
        request.send(new FileInfoParser(), new CreateGroupSubmitCallback(activity));
    }



    /**
     * Bound to the looper of the thread that creates the activity, here the main thread. Every
     * message, whatever its what, starts one avatar upload; buildMemberList posts it 500 ms after
     * setHeader, so groupHead has had time to redraw before it is captured.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            uploadGroupAvatar(ActivityCreateGroup.this);
        }
    };

    /**
     * Reads SelectionManager.selected, skips the current user by uid, and fills memberIds, the
     * recipient JSON, the group name and the thumbnail list before scheduling the upload.
     */
    public void buildMemberList() {
        int size = memberIds.size();
        memberNames.clear();
        memberIds.clear();
        String groupName = CardManager.getInstance().cardInfo.name + "、";
        // 将选择的好友添加到当前成员列表中
        SelectionManager selectionManager = SelectionManager.getInstance();
        // The order of members, and so of names in the group name, follows the key-set order of
        // the selection map.
        List<ContactSortKey> list = new ArrayList<ContactSortKey>();
        for (Integer key : selectionManager.selected.keySet()) {
            list.add(selectionManager.selected.get(key));
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            ContactSortKey model = list.get(i);
            if (model.count != CardManager.getInstance().getUid()) {
                memberIds.add(model.count);
                groupName += model.name + "、";
                try {
                    JSONObject json = new JSONObject();
                    json.put("recvUserId", model.count);
                    array.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // At most nine member thumbnails, each built from the member's pinyin field.
                if (memberNames.size() < 9) {
                    String nameStr = ServerUrls.buildThumbUrl(model.pinyin);
                    memberNames.add(nameStr);
                }
            }
        }
        // The creator's avatar goes to index 0, so groupHead receives at most ten URLs.
        memberNames.add(0, ServerUrls.buildThumbUrl(CardManager.getInstance().cardInfo.avatar));
        // With nobody but the current user selected nothing is submitted, and groupHead is not
        // updated.
        if (memberIds.size() <= 0) {
            return;
        }
        // 提交数据到服务器 提交服务器
        showProgressDialog("");
        groupHead.setHeader(memberNames); // 显示头像
        // The name is the creator plus each member, each followed by 、. For "Li", "Wang", "Zhao"
        // it is "Li、Wang、Zhao、" (13 chars), so the last 、 is dropped to give "Li、Wang、Zhao"; a
        // 20-char string keeps its first 15 chars plus "...".
        if (groupName.length() > 15) {
            groupInfo.groupName = groupName.substring(0, 15) + "...";
        } else {
            groupInfo.groupName = groupName.substring(0,groupName.length() -1);
        }
        groupInfo.groupType = groupCode;
        // For example [{"recvUserId":12},{"recvUserId":34}].
        groupInfo.recvUserIds = array.toString();
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 842 is the request code used by ActivityCreateGroupOrgUser.start; those screens pass
        // RESULT_OK back up as they close, so a finished pick ends here.
        if (842 == requestCode && resultCode == RESULT_OK) {
            buildMemberList();
        }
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
     * Sends a GroupMembersRequest whose parsed result goes to CreateGroupMemberListCallback.
     */
    public static void createGroup(ActivityCreateGroup activity) {
        GroupMembersRequest memberRequest = new GroupMembersRequest();
        memberRequest.send(new GroupMembersResponse(), new CreateGroupMemberListCallback(activity));
    }

    /**
     * EventBus subscriber for NoteModel events, also called directly from onCreate; it ignores its
     * argument and only rewrites the button label with the current selected count.
     */
    @Subscribe
    public void reflushBtn(NoteModel dataModel) {
        if (rightText != null) {
            rightText.setText(getString(R.string.create, SelectionManager.getInstance().getSelectedCount()));
        }
    }
}
