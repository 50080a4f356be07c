/*
 * Shows chat settings for one friend, whose user id arrives as the "id" extra set by toFriendCard.
 * onCreate registers with PIMManager and EventBus, builds the views, loads the friend's profile
 * over HTTP into a one-item horizontal list and wires the click handlers; onDestroy removes both
 * registrations. The pin checkbox drives setTopUser, which sends the state captured in isTop at
 * click time and restores the checkbox if the request fails. The screen closes itself when a
 * UserDelete event names this friend, or when the background screen returns RESULT_OK for request
 * code toSetPhoto.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.add_chose.ActivityTaldeTec;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.activity.search_chat.ActiitySearchChatMsg;
import com.gardevo.adapter.AdapterTeamUser;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.eventbus.EventTop;
import com.gardevo.eventbus.UserDelete;
import com.gardevo.inter.InterItemClick;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendDown;
import com.gardevo.util_ysy.http.search_Friend_info.PackSearchFriendUp;
import com.gardevo.util_ysy.http.set_top.PackSetUserTopDown;
import com.gardevo.util_ysy.http.set_top.PackSetUserTopUp;
import com.gardevo.util_ysy.http.team_user_list.ItemTeamUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityFriendSet extends ActivitySubBase implements PIMListener {
    /**
     * Friend id read from the "id" extra, 0 when absent; it keys the profile and pin requests, the
     * delete check and the ids handed to the background and search screens.
     */
    private int userid;
    private RecyclerView teamUserList;
    /**
     * Shared by reference with adapterTeamUser, so it must be changed in place and followed by
     * notifyDataSetChanged; after a successful load it holds exactly one entry, the friend.
     */
    private List<ItemTeamUser> dataUserList = new ArrayList<>();
    private AdapterTeamUser adapterTeamUser;
    private View searchUserChat;
    private View setBackground;
    private CheckBox user_set_top;
    /**
     * Set from the checkbox on each click and read again in the pin callback, so a failed request
     * can put back the opposite state.
     */
    private boolean isTop;
    /**
     * Request code passed to ActivityChangeChatBlack and matched in onActivityResult.
     */
    private int toSetPhoto = 624;
    private PackSearchFriendDown friend;

    /**
     * Starts this screen for the given friend; the id is read back in initData.
     */
    public static void toFriendCard(Activity activity, int id) {
        Intent intent = new Intent(activity, ActivityFriendSet.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_set);
        PIMManager.getInstance().setListener(this);
        // Without this registration onDeletFriend would never receive UserDelete events.
        EventBus.getDefault().register(this);
        setTitleText("聊天设置");
        // initView must run first, because the initData callback and the initEvent listeners use
        // the views and adapter it creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        searchUserChat = findViewById(R.id.searchUserChat);
        setBackground = findViewById(R.id.setBackground);
        user_set_top = (CheckBox) findViewById(R.id.user_set_top);
        teamUserList = (RecyclerView) findViewById(R.id.teamUserList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        teamUserList.setLayoutManager(manager);
        adapterTeamUser = new AdapterTeamUser(this, dataUserList, true, new InterItemClick() {
            @Override
            public void clickPos(int pos, int type) {
                // The choose type goes on the shared ToolChose before ActivityTaldeTec starts.
                // Click position and type are ignored.
                ToolChose.getInstance().setChoseType(112);
                Intent intent = new Intent(ActivityFriendSet.this, ActivityTaldeTec.class);
                startActivity(intent);
            }
        });
        teamUserList.setAdapter(adapterTeamUser);
    }

    @Subscribe
    public void onDeletFriend(UserDelete delete) {
        // Only a delete of the friend shown here closes the screen; events for other users are
        // ignored.
        if (userid == delete.id) {
            finish();
        }
    }

    private void initData() {
        // A missing extra leaves userid at 0, and the profile request still goes out with it.
        userid = getIntent().getIntExtra("id", 0);
        PackSearchFriendUp up = new PackSearchFriendUp();
        up.frientUserId = userid;
        up.searchType = 1;
        up.start(new PackSearchFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                // Stored in the field whatever its code; only code 0 updates the list and
                // checkbox.
                friend = (PackSearchFriendDown) down;
                if (friend.code == 0) {
                    // Clearing first keeps the list at a single entry if the response is handled
                    // again.
                    dataUserList.clear();
                    ItemTeamUser user = new ItemTeamUser();
                    // The display name prefers frientUserName and falls back to userName when that
                    // is null or empty.
                    if (!TextUtils.isEmpty(friend.userInfo.frientUserName)) {
                        user.nickName = friend.userInfo.frientUserName;
                    } else {
                        user.nickName = friend.userInfo.userName;
                    }
                    user.userId = friend.userInfo.userId;
                    user.userPhoto = friend.userInfo.userPhoto;

                    // Only the exact string "1" checks the box; any other value, such as "0",
                    // clears it.
                    if (friend.userInfo.topFlag.equals("1")) {
                        user_set_top.setChecked(true);
                    } else {
                        user_set_top.setChecked(false);
                    }
                    dataUserList.add(user);
                    adapterTeamUser.notifyDataSetChanged();
                }
            }
        });
    }

    private void initEvent() {
        user_set_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckBox has already toggled itself when onClick runs, so isChecked gives the
                // newly requested state, e.g. true after clicking an unchecked box.
                isTop = user_set_top.isChecked();
                // Closed again inside the setTopUser callback, on success or failure.
                showProgressDialog("");
                setTopUser();
            }
        });

        setBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the id as a string together with toSetPhoto, so the result comes back to
                // onActivityResult.
                ActivityChangeChatBlack.toChangeBg(ActivityFriendSet.this, "" + userid, toSetPhoto);
            }
        });
        searchUserChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActiitySearchChatMsg.start(ActivityFriendSet.this, userid, 1, 1);
            }
        });
    }

    /**
     * Required by PIMListener; results delivered while this screen is registered are ignored here.
     */
    @Override
    public void recResult(int what, BaseResult result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the screen open.
        if (requestCode == toSetPhoto && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Sends topFlag "1" or "0" from isTop. On code 0 it mirrors the change into the local session
     * and posts EventTop. Other codes close the dialog and put the checkbox back.
     */
    public void setTopUser() {
        PackSetUserTopUp up = new PackSetUserTopUp();
        // Sent as a string here, while the profile request sends the id as an int.
        up.frientUserId = "" + userid;
        if (isTop) {
            up.topFlag = "1";
        } else {
            up.topFlag = "0";
        }
        up.start(new PackSetUserTopDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                if (down.code == 0) {
                    PIMManager.getInstance().getSessionService().SetTop(userid, 1, isTop);
                    EventBus.getDefault().post(new EventTop(isTop, userid));
                    LogUtil.i("znh_set_top", "send set top");
                } else {
                    // Since isTop still holds the requested state, a failed pin after clicking an
                    // unchecked box sets the box back to unchecked.
                    user_set_top.setChecked(!isTop);
                }
            }
        });

    }

}
