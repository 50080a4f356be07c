/*
 * Settings screen for a one-to-one chat with the friend whose id comes from the "id" extra.
 * onCreate binds the views, sends FriendExistsRequest with its reply going to
 * FriendSetStateCallback, and routes clicks on the mute, top, background, search and clear-history
 * views to onClick. The mute state is kept locally in KeepGroupStore.keepFriends and saved to
 * prefs, while the top state is sent to the server. A LevelHolder event that carries this friend's
 * id closes the screen.
 */
package com.gardevo.activity.activity_chat_set_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.ActivityChangeChatBG;
import com.gardevo.activity.search_chat.ActiitySearchChatMsg;

import app.base.BaseActivity;
import app.util.KeepGroupStore;
import app.util.PrefsUtils;
import friend.check.FriendExistsRequest;
import friend.check.FriendExistsResponse;
import app.friend.FriendResult;
import app.friend.FriendSearchRequest;
import app.friend.update.FriendUpdateRequest;
import app.friend.update.FriendUpdateResponse;
import app.group.GroupMember;
import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.model.LevelHolder;
import app.chat.setdetail.ClearFriendSessionConfirmListener;
import app.chat.setdetail.CreateGroupFromFriendsListener;
import app.chat.setdetail.FriendSetStateCallback;
import app.chat.setdetail.FriendSetTopListener;
import app.chat.setdetail.LoadFriendSetCallback;
import app.chat.setdetail.TeamMemberAdapter;
import app.ui.dialog.ThreeButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ActivityFriendSet extends BaseActivity implements PIMListener, View.OnClickListener {

    public CheckBox voiceCheck;
    public RelativeLayout cleanHistoryLayout;
    public View searchUserView;
    public View backgroundView;
    public CheckBox topCheck;
    public RecyclerView memberList;
    public TeamMemberAdapter memberAdapter;
    public ContactSortKey friendInfo = new ContactSortKey("");
    /**
     * Passed to the background screen as its request code; a RESULT_OK return under it finishes
     * this screen.
     */
    public int requestCodeBackground = 0x270;
    public int friendId;
    /**
     * Chooses the search type in sendChatSettings: true sends 2 and false sends 1.
     */
    public boolean notifyEnabled = true;
    public ThreeButtonDialog removeDialog;
    public List<GroupMember> memberItems = new ArrayList<>();
    public FriendResult chatSetting;


    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, ActivityFriendSet.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeBackground && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Static helper that takes the activity, queries its friend's chat settings, and hands the
     * reply to LoadFriendSetCallback.
     */
    public static void sendChatSettings(ActivityFriendSet activity) {

        FriendSearchRequest request = new FriendSearchRequest();
        request.friendUserId = activity.friendId;
        if (activity.notifyEnabled) {
            request.searchType = 2;
        } else {
            request.searchType = 1;
        }
        request.send(new FriendResult(), new LoadFriendSetCallback(activity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs after the box has toggled, so isChecked is already the new state.
            case R.id.checkVoice: {
                KeepGroupStore manager = KeepGroupStore.getInstance();
                String userId = friendId + "";
                if(voiceCheck.isChecked()){
                    manager.keepFriends.add(userId);
                }else{
                    manager.keepFriends.remove(userId);
                }
                // The whole list is rewritten on each toggle under a key per logged-in uid, e.g.
                // uid "1001" stores ["42","7"] under "keepuser_1001".
                JSONArray jsonArray = new JSONArray();
                for (int j=0;j<manager.keepFriends.size();j++){
                    jsonArray.put(manager.keepFriends.get(j));
                }
                String uid = CardManager.getInstance().cardInfo.uid;
                PrefsUtils.saveString("keepuser_" + uid,jsonArray.toString());
            }
            break;
            case R.id.cleanChatHistory: {
                TextView tv = new TextView(this);
                tv.setTextColor(getResources().getColor(R.color.text_black));
                tv.setTextSize(14);
                tv.setText(getString(R.string.removeHistory));
                // Confirmation is handled by ClearFriendSessionConfirmListener, and the outcome
                // comes back through recResult with code 17.
                removeDialog = new ThreeButtonDialog(this, tv, getString(R.string.sure), getString(R.string.cancel), new ClearFriendSessionConfirmListener(this));
                removeDialog.show();
            }
            break;
            case R.id.searchUserChat: {//搜索
                ActiitySearchChatMsg.start(this,friendId,1,1);
            }
            break;
            case R.id.setBackground: {//修改聊天背景
                ActivityChangeChatBG.start(this, friendId + "", requestCodeBackground);
            }
            break;
            case R.id.user_set_top: {//消息置顶
                // The progress dialog opens before the request; topFlag follows the box's new
                // state, "1" to pin and "0" to unpin.
                showProgressDialog("");
                FriendUpdateRequest request = new FriendUpdateRequest();
                request.friendUserId = friendId + "";
                if (topCheck.isChecked()) {
                    request.topFlag = "1";//置顶
                } else {
                    request.topFlag = "0";//不置顶
                }
                request.send(new FriendUpdateResponse(), new FriendSetTopListener(this));
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_set);
        PIMManager.getInstance().setListener(this);
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.chatSet));

        voiceCheck = (CheckBox) findViewById(R.id.checkVoice);//声音
        cleanHistoryLayout = findViewById(R.id.cleanChatHistory);//清空聊天记录
        searchUserView = findViewById(R.id.searchUserChat);//搜索聊天记录
        backgroundView = findViewById(R.id.setBackground);//修改聊天背景
        topCheck = findViewById(R.id.user_set_top);//聊天置顶
        memberList = findViewById(R.id.teamUserList);//用户头像
        RecyclerView.LayoutManager layout = new GridLayoutManager(this, 5);
        memberList.setLayoutManager(layout);
        // Passes true where the group screen passes false, and routes taps to
        // CreateGroupFromFriendsListener.
        memberAdapter = new TeamMemberAdapter(this, memberItems, true, new CreateGroupFromFriendsListener(this));
        memberList.setAdapter(memberAdapter);

        friendId = getIntent().getIntExtra("id", 0);
        FriendExistsRequest request = new FriendExistsRequest();
        request.friendUserId = friendId + "";
        request.send(new FriendExistsResponse(), new FriendSetStateCallback(this));

        voiceCheck.setOnClickListener(this);
        topCheck.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        searchUserView.setOnClickListener(this);
        cleanHistoryLayout.setOnClickListener(this);
    }

    //好友删除
    @Subscribe
    public void onDeletFriend(LevelHolder objectHolder) {
        int id = objectHolder.level;
        if (friendId == id) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recResult(int i, BaseResult baseResult) {
        if (i == 17) {//删除好友
            closeProgressDialog();
            if (baseResult.code == 200) {
                showToast("删除完成");
            } else {
                showToast("删除失败");
            }
        }
        return;
    }
}
