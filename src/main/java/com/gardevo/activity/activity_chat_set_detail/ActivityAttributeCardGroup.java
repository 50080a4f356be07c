/*
 * Shows and edits the settings of one group chat, whose id comes from the "id" extra of the
 * launching intent. onCreate binds the views and gives most clicks to listener classes that each
 * receive this activity. It then calls initData, which sends two requests: one reply fills
 * groupInfo, the shared tribeProfile, the user cache and the header views, and the other refills
 * memberItems behind the member grid. initData runs again when the edit screen returns or a
 * SizeHolder event arrives. A picked avatar is compressed for a local preview, uploaded, and its
 * server path is passed to uploadGroupAvatar; EventBus and PIMManager registration is made in
 * onCreate and undone in onDestroy.
 */
package com.gardevo.activity.activity_chat_set_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.BitmapFromImage;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.ActivityGroupNotice;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.widget.CircleImageView;

import app.base.BaseActivity;
import app.util.KeepGroupStore;
import app.util.TokenTextReplacer;
import app.util.UserCache;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.groupDetail.GroupDetail;
import app.spi.groupcreate.GroupCreateRequest;
import app.spi.groupcreate.JsonArrayResponse;
import e.i.f.f0.detail.DetailParser;
import e.i.f.f0.detail.GroupStatusRequest;
import app.group.GroupMember;
import app.group.GroupMemberRequest;
import app.group.GroupMemberResponse;
import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.db.model.UserInfo2;
import app.model.LevelHolder;
import app.model.SizeHolder;
import app.model.StateHolder;
import app.model.TextHolder;
import app.chat.setdetail.ChatBgClickListener;
import app.chat.setdetail.ClearRecentSessionConfirmListener;
import app.chat.setdetail.CreatorCheckClickListener;
import app.chat.setdetail.DoNotDisturbToggleListener;
import app.chat.setdetail.EditRemarkClickListener;
import app.chat.setdetail.EditTeamCodeListener;
import app.chat.setdetail.GroupNameUpdateCallback;
import app.chat.setdetail.InviteMemberListener;
import app.chat.setdetail.KeepGroupToggleListener;
import app.chat.setdetail.MemberActionListener;
import app.chat.setdetail.OpenChatFileSearchListener;
import app.chat.setdetail.OpenChatMessageSearchListener;
import app.chat.setdetail.OpenChatPhotoSearchListener;
import app.chat.setdetail.PopupItem;
import app.chat.setdetail.PopupMenuAdapter;
import app.chat.setdetail.TeamMemberAdapter;
import app.chat.setdetail.TeamOptionsClickListener;
import app.chat.localimage.LocalImageInfo;
import app.picker.EmojiManager;
import app.ui.dialog.ThreeButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public, and the listener classes created in onCreate each receive this activity
 * as their constructor argument.
 */
public class ActivityAttributeCardGroup extends BaseActivity implements PIMListener, View.OnClickListener {

    public View backView;//返回键
    public View cleanHistoryView;//清空历史聊天
    public View groupNotiView;//群公告
    public View zcodeView;
    public TextView groupNotiText;//群公告文本

    public LinearLayout searchFileLayout;//查找文件
    public LinearLayout searchImgLayout;//查找图片
    public RelativeLayout searchHistoryLayout;//搜索历史聊天
    public RelativeLayout backgroundLayout;//聊天背景
    public RelativeLayout notiLayout;//群公告
    public CheckBox  voiceCheck;//声音
    public CheckBox topCheck;//置顶
    public CircleImageView groupAvatar;//群头像
    public RecyclerView memberList;//群成员
    public RelativeLayout outTeamLayout;//退出群
    public RelativeLayout myNameLayout;//我的群昵称
    public TextView myNameText,teamNameText,outTeamText;//我的群昵称,群名

    public ImageView addMemberIcon;//添加群成员按钮

    /**
     * Read from the "id" extra in onCreate, falling back to 0 when the extra is missing; both
     * requests in initData send it.
     */
    public int groupId;//群id
    public DetailParser groupInfo;//群详细信息

    /**
     * 0x270 is 624 and 0x463 is 1123; onActivityResult finishes on the first only with RESULT_OK,
     * but reloads on the second whatever the result code.
     */
    public int requestCodeExit = 0x270;//退出返回
    public int requestCodeEdit = 0x463;

    public TeamMemberAdapter memberAdapter;//群成员显示适配器
    public ThreeButtonDialog clearHistoryDialog, leaveDialog;//弹框
    /**
     * Refilled in place rather than reassigned, because this same list object was handed to the
     * adapter in onCreate.
     */
    public List<GroupMember> memberItems = new ArrayList<>();//群成员

    public EditText inputEdit;//输入框
    public PopupWindow popupWindow;
    public TextView hintText;
    public PopupMenuAdapter adapter;
    public ListView listView;
    public View headerView;
    public ThreeButtonDialog removeDialog, confirmDialog, tipDialog;
    public EditText nameEdit;
    public List<PopupItem> selectedMembers = new ArrayList<>();
    public boolean isChanged = false;



    //返回这个页面的是否会传true,不传代表false
    public static void startWithCreate(Activity activity, int groupId, boolean create) {
        // With create set to true, onCreate adds a confirm button that opens the chat screen with
        // type 2 and then closes this screen.
        Intent intent = new Intent(activity, ActivityAttributeCardGroup.class);
        intent.putExtra("id", groupId);
        intent.putExtra("create", create);
        activity.startActivity(intent);
    }

    /**
     * Same launch as startWithCreate with create fixed to false, so no confirm button is added.
     */
    public static void start(Activity activity, int groupId) {
        Intent intent = new Intent(activity, ActivityAttributeCardGroup.class);
        intent.putExtra("id", groupId);
        intent.putExtra("create", false);
        activity.startActivity(intent);
    }

    /**
     * Replaces the notice text whenever a TextHolder is posted; ThreadMode.MAIN delivers it on the
     * UI thread, so the view can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changNoti(TextHolder holder) {
        groupNotiText.setText(holder.text);
    }


    /**
     * Sends the detail request and the member request back to back; their replies may arrive in
     * either order, and neither callback reads what the other writes.
     */
    public void initData() {
        GroupStatusRequest request = new GroupStatusRequest();
        request.groupId = groupId;
        request.send(new DetailParser(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse resp) {
                // groupInfo is assigned only when code is zero, so a failed reply keeps the last
                // good one, and the null check in onClick covers the time before the first.
                if (resp.code == 0) {
                    groupInfo = (DetailParser) resp;
                    // The profile is filled from the reply, and the fields the reply has no source
                    // for are set to fixed defaults: type 0, empty announcement and extension, and
                    // zero times and versions.
                    tribeProfile.tid = groupId;
                    GroupDetail detail = groupInfo.info;
                    tribeProfile.type = 0;
                    tribeProfile.name = detail.groupName;
                    tribeProfile.createTime = 0L;
                    tribeProfile.announcement = "";
                    tribeProfile.introduce = detail.remark;
                    tribeProfile.image = detail.groupPhoto;
                    tribeProfile.memberLimit = 0;
                    // A non-numeric groupMaster skips the four assignments after it, and a
                    // non-numeric isvalidate skips the three after it; those fields keep their
                    // previous values.
                    try {
                        tribeProfile.creatorID = Integer.parseInt(detail.groupMaster);
                        tribeProfile.inviteMode = Integer.parseInt(detail.isvalidate);
                        tribeProfile.verifyMode = 0;
                        tribeProfile.modifyRight = 0;
                        tribeProfile.inviteeVerify = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // memberCount keeps its previous value when memberCnt is null or empty.
                    if (!TextUtils.isEmpty(detail.memberCnt))
                        tribeProfile.memberCount = Integer.parseInt(detail.memberCnt);
                    tribeProfile.dnd = false;
                    tribeProfile.extension = "";
                    tribeProfile.version = 0L;
                    tribeProfile.memVersion = 0L;

                    // Stores the group's id, name and photo in UserCache as a user entry keyed by
                    // the group id.
                    UserInfo2 userInfo = new UserInfo2();
                    GroupDetail info = groupInfo.info;
                    userInfo.userId = info.groupId;
                    userInfo.userName = info.groupName;
                    userInfo.userIcon = info.groupPhoto;
                    UserCache.getInstance().saveUserInfo(userInfo.userId, userInfo);

                    // groupPhoto is appended to ServerUrls.appHost; the default group image shows
                    // while loading and when loading fails.
                    Glide.with(ActivityAttributeCardGroup.this)
                            .load(ServerUrls.appHost + groupInfo.info.groupPhoto)
                            .placeholder(R.mipmap.default_advance_group)
                            .error(R.mipmap.default_advance_group)
                            .into(groupAvatar);
                    teamNameText.setText(groupInfo.info.groupName);
                    groupNotiText.setText(groupInfo.info.notice);
                    myNameText.setText(groupInfo.info.nickName);

                    // Only the exact string "0" leaves the top box unchecked; any other value,
                    // such as "1", checks it.
                    if (groupInfo.info.topFlag.equals("0")) {
                        topCheck.setChecked(false);
                    } else {
                        topCheck.setChecked(true);
                    }
                    //是否在免打扰的群列表中
                    KeepGroupStore keepManager = KeepGroupStore.getInstance();
                    // keepGroups holds ids as strings, so the int id is turned into one first,
                    // e.g. 42 becomes "42".
                    String groupKey = groupId + "";
                    boolean kept = false;
                    for (int index = 0; index < keepManager.keepGroups.size(); index++) {
                        if (keepManager.keepGroups.get(index).equals(groupKey)) {
                            kept = true;
                            break;
                        }
                    }
                    if(kept){
                        voiceCheck.setChecked(true);
                    }else{
                        voiceCheck.setChecked(false);
                    }

                    // groupMaster is compared as a string with the current card uid: the owner
                    // sees the dissolve label and every other member sees the leave label.
                    if (groupInfo.info.groupMaster.equals(CardManager.getInstance().cardInfo.uid)) {
                        outTeamText.setText(getString(R.string.dissolutionteamchange));
                    } else {
                        outTeamText.setText(getString(R.string.outThisTeam));
                    }
                }
            }
        });

        GroupMemberRequest request2 = new GroupMemberRequest();
        request2.groupId = groupId + "";
        request2.send(new GroupMemberResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse resp) {
                GroupMemberResponse memberResponse = (GroupMemberResponse) resp;
                // On a non-zero code the current list and grid are left as they were.
                if (resp.code == 0) {
                    memberItems.clear();
                    memberItems.addAll(memberResponse.members);
                    // The same member list is given to TokenTextReplacer, so its entries change
                    // together with the grid.
                    TokenTextReplacer.getInstance().setEntries(memberResponse.members);
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked in order: the exit code with RESULT_OK, then the edit code with any result, then
        // 889, then 4520.
        if (requestCode == requestCodeExit && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == requestCodeEdit) {
            initData();
        } else if (resultCode == RESULT_OK && requestCode == 889) {//解散群
            // Posts the group id as a LevelHolder before finishing.
            EventBus.getDefault().post(new LevelHolder(groupId));
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 4520) {//修改头像
            ArrayList<LocalImageInfo> images = EmojiManager.getInstance().getSelected();
            // With nothing selected, the method returns here and super.onActivityResult is not
            // called.
            if (images.size() > 0) {

                LocalImageInfo info = images.get(0);
                String localPath = info.path;
                File file = new File(localPath);

                String tempPath = "";
                boolean success = false;
                // Only files over 10 KB (10240 bytes) are compressed; smaller files are previewed
                // as they are.
                if (file.exists() && file.isFile() && file.length() > 10 * 1024) {
                    // For example "/a/b/pic.png" gives "/a/b/pic_compress.jpg"; a path with no dot
                    // after its first character gets the suffix appended to the whole path.
                    int pos = localPath.lastIndexOf(".");
                    if (pos > 0) {
                        tempPath = localPath.substring(0, pos) + "_compress.jpg";
                    } else {
                        tempPath = localPath + "_compress.jpg";
                    }
                    success = BitmapFromImage.CompressImage(localPath, tempPath, 30, 320.0F, 320.0F);
                }
                // When compression was skipped or returned false, the original file is used for
                // the preview.
                if (!success) {
                    tempPath = localPath;
                }
                Glide.with(this).load(tempPath).into(groupAvatar);

                showProgressDialog("");//上传中...
                ImageUploadRequest request = new ImageUploadRequest();
                // The upload sends the original file at localPath; tempPath is used only for the
                // preview and for tribeProfile.image.
                request.file = new File(localPath);
                request.uploadType = 4;
                request.send(new FileInfoParser(), new HttpTask.ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse resp) {
                        FileInfoParser fileInfoParser = (FileInfoParser) resp;
                        // On success the returned raw response is used as the server path for the
                        // group photo update; the progress dialog is closed here only on failure.
                        if (resp.code == 0) {
                            String path = fileInfoParser.rawResponse;
                            uploadGroupAvatar(ActivityAttributeCardGroup.this, path);
                        } else {
                            showToast(fileInfoParser.message);
                            closeProgressDialog();
                        }
                        LogUtil.i("dbg_upload", "   " + resp.message);
                    }
                });

                // Set as soon as the upload is sent, before any reply, so the profile holds the
                // local path while the upload runs.
                tribeProfile.image = tempPath;
            } else {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cleanHistoryTalk: {
                String uid = CardManager.getInstance().cardInfo.uid;
                // creatorID is turned into a string and compared with the card uid, so only the
                // group owner gets the confirm dialog.
                if ((tribeProfile.creatorID + "").equals(uid)) {
                    TextView tv = new TextView(this);
                    tv.setTextColor(getResources().getColor(R.color.text_black));
                    tv.setTextSize(14);
                    tv.setText(getString(R.string.deleteteamchahistory));
                    clearHistoryDialog = new ThreeButtonDialog(this, tv, getString(R.string.sure), getString(R.string.cancel), new ClearRecentSessionConfirmListener(this));
                    clearHistoryDialog.show();
                } else {
                    showToast("非群主无权限删除历史聊天记录");
                }
            }
            break;
            // Both notice views share one case; the owner opens the notice page in edit mode, and
            // everyone else opens it read-only, as does the owner before groupInfo has loaded.
            case R.id.layout_group_com_noti://群公告
            case R.id.latGroupNoti: {
                if (groupInfo != null && groupInfo.info.groupMaster.equals(CardManager.getInstance().cardInfo.uid)) {
                    ActivityGroupNotice.start(this, groupId, true);
                } else {
                    ActivityGroupNotice.start(this, groupId, false);
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_card_group);
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.chatSet));
        // Registers this activity so that recResult receives PIM results; onDestroy removes it
        // again.
        PIMManager.getInstance().setListener(this);
        // Must be read before initData, which sends this id in both requests.
        groupId = getIntent().getIntExtra("id", 0);
        if (getIntent().getBooleanExtra("create", false)) {
            setRightText(getString(R.string.sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityChatNew.launch(ActivityAttributeCardGroup.this, groupId, 2);
                    finish();
                }
            });
        }
        backView = findViewById(R.id.back);
        cleanHistoryView = findViewById(R.id.cleanHistoryTalk);//删除聊天记录
        notiLayout = findViewById(R.id.latGroupNoti);
        groupNotiView = findViewById(R.id.layout_group_com_noti);//群公告
        zcodeView = findViewById(R.id.team_zcode);//二维码
        outTeamText = findViewById(R.id.textOutTeam);//退群
        voiceCheck = findViewById(R.id.checkVoice);//是否免打扰
        groupNotiText = findViewById(R.id.groupNoti);//群公告内容
        searchFileLayout = (LinearLayout) findViewById(R.id.layout_search_file);//搜索文件
        searchImgLayout = (LinearLayout) findViewById(R.id.layout_search_img);//搜索图片
        searchHistoryLayout = (RelativeLayout) findViewById(R.id.search_chat_history);//搜索群聊天记录
        backgroundLayout = findViewById(R.id.setBackGround);//修改聊天背景
        topCheck = findViewById(R.id.setTeamTop);//消息置顶
        groupAvatar = findViewById(R.id.userIconLeft);//群头像
        outTeamLayout = findViewById(R.id.outTeam);//退群
        myNameLayout = findViewById(R.id.iInTeamNameLayout);//我的昵称
        myNameText = findViewById(R.id.iInTeamName);//我的昵称
        teamNameText = findViewById(R.id.teamName);//群名称
        addMemberIcon = findViewById(R.id.addTeamUser);//添加群成员
        memberList = findViewById(R.id.teamUserList);//群成员列表
        // Members are laid out in a grid of five columns.
        RecyclerView.LayoutManager layout = new GridLayoutManager(this, 5);
        memberList.setLayoutManager(layout);
        // Passes false where ActivityFriendSet passes true, and routes member actions to
        // MemberActionListener.
        memberAdapter = new TeamMemberAdapter(this, memberItems, false, new MemberActionListener(this));
        memberList.setAdapter(memberAdapter);

        initData();

        backView.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
        cleanHistoryView.setOnClickListener(this);//清空历史记录
        groupNotiView.setOnClickListener(this);
        zcodeView.setOnClickListener(this);
        voiceCheck.setOnClickListener(new KeepGroupToggleListener(this));//免打扰
        topCheck.setOnClickListener(new DoNotDisturbToggleListener(this));//置顶
        searchFileLayout.setOnClickListener(new OpenChatFileSearchListener(this));//搜索文件
        searchImgLayout.setOnClickListener(new OpenChatPhotoSearchListener(this));//搜索图片
        searchHistoryLayout.setOnClickListener(new OpenChatMessageSearchListener(this));//搜索群聊天记录
        teamNameText.setOnClickListener(new EditTeamCodeListener(this));//修改群名称
        addMemberIcon.setOnClickListener(new InviteMemberListener(this));
        backgroundLayout.setOnClickListener(new ChatBgClickListener(this));
        outTeamLayout.setOnClickListener(new TeamOptionsClickListener(this));//退群
        groupAvatar.setOnClickListener(new CreatorCheckClickListener(this));//修改群头像
        myNameLayout.setOnClickListener(new EditRemarkClickListener(this));//修改群内名称
    }

    //修改群头像
    public static void uploadGroupAvatar(ActivityAttributeCardGroup activity, String path) {
        GroupCreateRequest request = new GroupCreateRequest();
        request.groupPhoto = path;
        request.groupId = activity.groupId + "";
        request.send(new JsonArrayResponse(), new GroupNameUpdateCallback(activity, path));
    }

    //收到通知后重新加载群信息
    @Subscribe
    public void remoee(SizeHolder holder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTribeMemberChange(StateHolder holder) {
        int event = holder.state;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    /**
     * Built in memory by initData from the detail reply; onClick reads creatorID from it, and the
     * avatar flow overwrites its image.
     */
    public TribeProfile tribeProfile = new TribeProfile();

    @Override
    public void recResult(int i, BaseResult baseResult) {
        // 17: the history cleared by ClearRecentSessionConfirmListener.
        if (i == 17) {
            closeProgressDialog();
        }
    }

}
