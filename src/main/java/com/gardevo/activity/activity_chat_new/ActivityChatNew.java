/*
 * Runs a single chat screen for a friend (type 1) or a group (type 2), taking the target id and
 * type from the launching intent. Creation and each new intent read these extras, rebuild the
 * input and history fragments, publish the id and type into the EmojiState singleton, then load
 * the title and availability over HTTP. The loaded name and member count go into EmojiState and
 * UserCache and are posted on EventBus as a UserInfoHolder. chatStatus and memberStatus, filled by
 * the group load, decide whether the detail button and the input panel act or only show a status
 * toast. EventBus events close the screen, reload it, show toasts or drive the voice-recording
 * overlay.
 */
package com.gardevo.activity.activity_chat_new;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.activity_chat_set_detail.ActivityFriendSet;
import com.gardevo.application.PJIMApplication;

import app.base.BaseActivity;
import app.org.event.OrgEventListener;
import app.ui.dialog.ThreeButtonDialog;
import chat.menu.ShareMenuListener;
import app.chat.input.ChatEditFragment;
import app.chat.input.ChatHistoryFragment;
import app.chat.input.ChatPlusFragment;
import app.chat.input.EmojiTabFragment;
import app.chat.send.EmojiRepository;
import app.chat.send.EmojiState;
import app.chat.send.EmojiStore;
import app.chat.send.RecentEmojiCallback;
import app.chat.send.Slot;
import app.chat.send.SyncCallback;
import app.model.CountHolder;
import app.model.CounterModel;
import app.model.LevelHolder;
import app.model.NameHolder;
import app.model.RangeHolder;
import app.model.SizeHolder;
import app.model.UserInfoHolder;
import app.model.VisibilityHolder;
import app.friend.FriendResult;
import app.friend.FriendSearchRequest;
import app.util.KeyboardHeightWatcher;
import app.util.UserCache;
import app.db.model.UserInfo2;
import app.group.GroupMemberRequest;
import app.group.GroupMemberResponse;
import e.i.f.f0.detail.DetailParser;
import e.i.f.f0.detail.GroupStatusRequest;
import app.groupDetail.GroupDetail;
import app.banner.BannerListResponse;
import app.banner.BannerRequest;
import api.base.BaseResponse;
import api.base.HttpTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面入口类，入口参数为聊天对象id以及聊天
 */
public class ActivityChatNew extends BaseActivity implements OrgEventListener {
    /**
     * Fragments shown in the expandable panel; each is created on first use and then reused by
     * showPanelFragment.
     */
    public ChatPlusFragment friendFragment;
    public EmojiTabFragment groupFragment;
    public ChatEditFragment buttonFragment;
    public LinearLayout panelLayout;
    public RelativeLayout voiceLayout;
    public ImageView voiceImage;
    public TextView voiceInfoText;
    /**
     * Read from the "id" and "type" extras, defaulting to 0; loadChatInfo treats any type other
     * than 1 as a group.
     */
    public int chatId,chatType;
    public ThreeButtonDialog linkDialog;
    public EditText linkEditText;
    /**
     * Group deletion flag copied from the group detail's isDel; "1" makes isChatUnavailable return
     * true.
     */
    public String chatStatus="0";
    /**
     * Membership flag copied from isInTeam; it starts at 1, so the chat counts as available until
     * a group load reports 0, and friend loads never change it.
     */
    public int memberStatus=1;
    /**
     * The EmojiState pageSize that was in force when showPanelFragment last ran; onRetry compares
     * it to decide between hiding the panel and switching its content.
     */
    public int panelMode;

    /**
     * Sends the id and type under the keys onCreate and onNewIntent read back.
     */
    public static void launch(Context context, int id, int type) {
        Intent intent1 = new Intent(context, ActivityChatNew.class);
        intent1.putExtra("id",id);
        intent1.putExtra("type",type);
        context.startActivity(intent1);
    }

    public static void reloadChat(ActivityChatNew activityChatNew){
        activityChatNew.loadChatInfo();
    }

    @Override
    public void onDisconnected() {
        hidePanel();
        hitSoftWindow();
    }

    /**
     * Used only for the title of an unavailable group: with memberStatus 0 the count passes
     * through unchanged, otherwise the fixed disbanded text is returned instead.
     */
    public String getDisplayName(String s) {
        if (memberStatus==0){
            return "" + s;
        }else {
            return "已解散";
        }
    }

    @Override
    public void onRetry() {
        if (isChatUnavailable()){
            showStatusToast();
        }else {
            if (panelLayout.getVisibility()==View.VISIBLE){
                if (panelMode==EmojiState.getInstance().pageSize){
                    hidePanel();
                }else {
                    showPanelFragment();
                }
            }else {
                showPanelFragment();
                panelLayout.setVisibility(View.VISIBLE);
                hitSoftWindow();
            }
        }
    }

    @Subscribe
    public void deleteGroup(LevelHolder group){
        // LevelHolder.level carries the deleted id; only an exact match with this screen's chatId
        // closes it, whatever the chat type.
        if (group.level==chatId){
            finish();
        }
    }

    public void showPanelFragment() {
        // pageSize 1 selects ChatPlusFragment and 2 selects EmojiTabFragment. For any other value
        // panelMode is still updated but the transaction is never committed, so the panel keeps
        // its previous content.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        panelMode=EmojiState.getInstance().pageSize;
        if (EmojiState.getInstance().pageSize == 1) {
            if (friendFragment==null) {
                friendFragment = new ChatPlusFragment();
            }
            transaction.replace(R.id.editPlues, friendFragment);
            transaction.commit();
        } else if (EmojiState.getInstance().pageSize == 2) {
            if (groupFragment==null) {
                groupFragment = new EmojiTabFragment();
            }
            transaction.replace(R.id.editPlues, groupFragment);
            transaction.commit();
        }
    }
    public void hidePanel(){
        panelLayout.setVisibility(View.GONE);
    }
    public final void loadChatInfo() {
        // Friend branch: a remark name, when non-empty, wins over the user name; for example
        // remark "A" and name "B" give title "A". The result is cached per user and posted with
        // type 0.
        if (this.chatType == 1) {
            FriendSearchRequest friendSearchRequest = new FriendSearchRequest();
            friendSearchRequest.friendUserId = this.chatId;
            friendSearchRequest.searchType = 1;
            friendSearchRequest.send(new FriendResult(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {

                    FriendResult res = (FriendResult) response;
                    // A non-zero code only shows the server message; the title and caches keep
                    // their previous values.
                    if (res.code == 0) {
                        try {
                            UserInfo2 userInfo = new UserInfo2();
                            userInfo.userId = res.friendInfo.userId;
                            userInfo.userIcon = res.friendInfo.userIcon;
                            //有备注的使用备注作为昵称
                            if (!TextUtils.isEmpty(res.friendInfo.remarkName)){
                                userInfo.userName = res.friendInfo.remarkName;
                            }else {
                                userInfo.userName = res.friendInfo.userName;
                            }

                            setTitleText("" + userInfo.userName);
                            EmojiState.getInstance().keyword=userInfo.userName;
                            EmojiState.getInstance().text=userInfo.userName;
                            UserCache.getInstance().saveUserInfo(userInfo.userId, userInfo);
                            EventBus.getDefault().post(new UserInfoHolder(userInfo, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(response.message);
                    }
                }
            });
        } else {
            // Group branch: two independent requests, the member list and the group status, whose
            // callbacks may complete in either order.
            EmojiStore emojiStore = EmojiStore.getInstance();
            // The own member entry is cleared before the member list (S20190528003) is asked for
            // again, and RecentEmojiCallback is handed the same store instance.
            emojiStore.selectedGroup = null;
            GroupMemberRequest recentEmojiRequest = new GroupMemberRequest();
            recentEmojiRequest.groupId = chatId + "";
            recentEmojiRequest.send(new GroupMemberResponse(), new RecentEmojiCallback(emojiStore));
            GroupStatusRequest request = new GroupStatusRequest();
            request.groupId = this.chatId;
             request.isInGroup = "1";
            request.send(new DetailParser(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    DetailParser res = (DetailParser) response;
                    if (res.code == 0) {
                        GroupDetail info = res.info;
                        UserInfo2 userInfo = new UserInfo2();
                        // Availability state is replaced before the title is built, so
                        // isChatUnavailable below already reflects this response.
                        chatStatus=info.isDel;
                        memberStatus=info.isInTeam;
                        try {
                            // A member count that does not parse leaves EmojiState.page at its
                            // previous value; the exception is only printed.
                            EmojiState.getInstance().page= Integer.parseInt(info.memberCnt);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The title is the chatTitle format applied to the member count; an
                        // unavailable group passes the count through getDisplayName first.
                        if (isChatUnavailable()) {
                            setTitleText(getString(R.string.chatTitle, getDisplayName(info.memberCnt)));
                            EmojiState.getInstance().text=getString(R.string.chatTitle, getDisplayName(info.memberCnt));
                        } else {
                            setTitleText(getString(R.string.chatTitle, info.memberCnt));
                            EmojiState.getInstance().text=getString(R.string.chatTitle, info.memberCnt);
                        }
                        EmojiState.getInstance().keyword=info.groupName;
                        userInfo.userId = info.groupId;
                        userInfo.userIcon = info.groupPhoto;
                        userInfo.userName = info.groupName;
                        // Group data is cached under the group id as a string and posted with type
                        // 1, matching the 0 used for friends.
                        UserCache.getInstance().saveTeamInfo(userInfo.userId + "", userInfo);
                        EventBus.getDefault().post(new UserInfoHolder(userInfo, 1));
                    }
                }
            });
        }
    }

    public void initData() {
        EmojiRepository instance = EmojiRepository.getInstance();
        // Banners are requested only until the repository reports loaded.
        if (!instance.loaded){
            new BannerRequest().send(new BannerListResponse(), new SyncCallback(instance));
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Permission results are not handled in this class; the request goes out whenever either
        // fine or coarse location is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != 0 || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.ACCESS_BACKGROUND_LOCATION", Manifest.permission.ACCESS_COARSE_LOCATION}, 5362);
        }
        // The content view's bottom padding follows the keyboard height so the input stays above
        // it, and is reset to 0 when the keyboard hides; the inequality checks avoid re-applying
        // padding that already matches.
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void keyBoardHide(int height) {
                View content = findViewById(android.R.id.content);
                if (content.getPaddingBottom() != 0) {
                    content.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void keyBoardShow(int height) {
                // Opening the keyboard closes the panel so the two never share the space, and a
                // CounterModel event is posted.
                hidePanel();
                EventBus.getDefault().post(new CounterModel());
                View content = findViewById(android.R.id.content);
                if (content.getPaddingBottom() != height) {
                    content.setPadding(0, 0, 0, height);
                }
            }
        });
    }


    /**
     * Also runs on every new intent, so the input and history fragments are replaced with fresh
     * instances and buttonFragment is rebound; the panel always starts hidden.
     */
    public void initView() {
        voiceLayout = findViewById(R.id.recVoice);
        voiceInfoText = findViewById(R.id.textVoiceInfo);
        voiceImage = findViewById(R.id.imageViewVoiceInfo);
        panelLayout = findViewById(R.id.editPlues);
        buttonFragment = new ChatEditFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.buttonEditLayout, buttonFragment);
        transaction.replace(R.id.chatHistory, new ChatHistoryFragment());
        transaction.commit();
        panelLayout.setVisibility(View.GONE);

    }
    public boolean isChatUnavailable(){
        // Either a deleted group ("1") or a lost membership (0) blocks the detail button and the
        // panel.
        if (this.chatStatus.equals("1")){
            return true;
        }
        return memberStatus == 0;
    }

    public void showStatusToast(){
        // Posted to the UI thread so the toast can be shown from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getStatusMessage());
            }
        });
    }

    public String getStatusMessage(){
        // Type 2 chooses between the not-a-member text (memberStatus 0) and the disbanded text;
        // type 1 gives the friend-deleted text; any other type falls back to the disbanded text.
        return this.chatType==2?(memberStatus==0?"你已不在此群":"群已解散"):(this.chatType==1?"该好友已删除":"群已解散");
    }
    @Override
    public void onProgress(int progress, int max) {

        // Progress 1 opens the voice overlay with the slide-up hint, 0 closes it, 2 restores the
        // hint and 3 shows the cancel hint; other values change nothing and max is ignored.
        if (progress == 1) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceInfoText.setText(getString(R.string.fingersslideup));
        } else if (progress == 0) {
            voiceLayout.setVisibility(View.GONE);
        } else if (progress == 2) {
            voiceInfoText.setText(getString(R.string.fingersslideup));
        } else if (progress == 3) {
            voiceInfoText.setText(getString(R.string.fingersslideupcancel));
        }
    }

    @Subscribe
    public void showToast(NameHolder msg){
        showToast(msg.name);
    }

    @Subscribe
    public void outGroup(CountHolder msg){
        // Only group chats react, and only when the count field equals this chatId.
        if (this.chatType==2&&msg.count==chatId) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel; only a second press reaches the default handling.
        if (panelLayout.getVisibility()== View.VISIBLE){
            hidePanel();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        // Registered before any request is sent, so events posted from the load callbacks can
        // already reach this screen.
        EventBus.getDefault().register(this);
        setRightImage(R.mipmap.icon_to_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChatUnavailable()){
                    showStatusToast();
                }else {
                    if (chatType==2) {
                        ActivityAttributeCardGroup.start(ActivityChatNew.this, chatId);
                    } else if (chatType==1) {
                        ActivityFriendSet.start(ActivityChatNew.this, chatId);
                    }
                }
            }}).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press acts only in debug builds, opening a link-message dialog with a
                // prefilled address; returning false leaves the long press unconsumed.
                if (PJIMApplication.isDebug) {
                    linkEditText = new EditText(ActivityChatNew.this);
                    linkEditText.setText("https://www.baidu.com");
                    linkDialog = new ThreeButtonDialog(ActivityChatNew.this, linkEditText, "link消息", "网页", "取消", new ShareMenuListener(ActivityChatNew.this));
                    linkDialog.show();
                }
                return false;
            }
        });
        Intent intent = getIntent();
        // The extras must be read before loadChatInfo, which branches on chatType and sends
        // chatId.
        chatId=intent.getIntExtra("id",0);
        chatType=intent.getIntExtra("type",0);
        LogUtil.i("dev_chat",chatId+"     "+chatType);
        initView();
        EmojiState.getInstance().selectedIndex=chatId;
        EmojiState.mode=chatType;
        loadChatInfo();
        EmojiState.getInstance().listener=this;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts read state -1 and clears the badge for this screen's own chatId and chatType.
        EventBus.getDefault().post(new RangeHolder(chatId,-1));
        PIMManager.getInstance().getSessionService().ClearBadge(chatId, chatType);
        // The listener is cleared only if it still points here, so a newer chat screen that
        // already set itself is not cut off.
        if (EmojiState.getInstance().listener==this) {
            EmojiState.getInstance().listener=null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setRightImage(R.mipmap.icon_to_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChatUnavailable()){
                    showStatusToast();
                }else {
                    if (chatType==2) {
                        ActivityAttributeCardGroup.start(ActivityChatNew.this, chatId);
                    } else if (chatType==1) {
                        ActivityFriendSet.start(ActivityChatNew.this, chatId);
                    }
                }
            }});
        chatId=intent.getIntExtra("id",0);
        chatType=intent.getIntExtra("type",0);
        LogUtil.i("dev_chat",chatId+"  @  "+chatType);
        initView();
        EmojiState.getInstance().selectedIndex=chatId;
        EmojiState.mode=chatType;
        loadChatInfo();
        EmojiState.getInstance().listener=this;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeleteUser(SizeHolder userId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadChat(ActivityChatNew.this);
            }
        });
    }

    @Subscribe
    public void takeVoice(Slot slot){
        // Maps the level values 0 to 6 to seven volume icons; any other value leaves the current
        // icon unchanged.
        switch (slot.value){
            case 0:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_0);
                break;
            case 1:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_1);
                break;
            case 2:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_3);
                break;
            case 3:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_5);
                break;
            case 4:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_7);
                break;
            case 5:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_9);
                break;
            case 6:
                voiceImage.setImageResource(R.mipmap.icon_get_voice_10);
                break;
        }
    }

    @Override
    public void onConnected() {
        hidePanel();
        hitSoftWindow();
    }
    @Override
    public void topBackClick() {
        // One back press closes at most one layer: an open share edit layout is hidden through a
        // VisibilityHolder(false) event, else an open share popup is dismissed, and only when
        // neither was open does the screen go back.
        boolean isFinish=false;
        if (buttonFragment!=null){
            if (buttonFragment.moreShareEditLayout!=null&&buttonFragment.moreShareEditLayout.getVisibility()==View.VISIBLE){
                EventBus.getDefault().post(new VisibilityHolder(false));
                isFinish=true;
            }
        }
        if (!isFinish&&buttonFragment!=null){
            if (buttonFragment.dismissSharePopup()){
                isFinish=true;
            }
        }
        if (!isFinish){
            super.topBackClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike topBackClick, pausing hides the share edit layout and dismisses the share popup
        // both, not just the first one that is open.
        if (buttonFragment!=null){
            if (buttonFragment.moreShareEditLayout!=null&&buttonFragment.moreShareEditLayout.getVisibility()==View.VISIBLE){
                EventBus.getDefault().post(new VisibilityHolder(false));
            }
        }
        if (buttonFragment!=null){
            buttonFragment.dismissSharePopup();
        }
    }
}
