/*
 * Screen where the user chooses where content shared in from another app should go. onCreate
 * stores the incoming intent, share type "1" and the completion prompt in the ToolShareIntent
 * singleton, which the picker screens and the embedded FragmentFriendShare read later. When a
 * login token exists, that fragment fills layoutShareUserList with recent chats, while this
 * activity's own list shows a fixed "好友" row followed by groups loaded through ToolYsyCom.
 * Choosing a row opens the friend or group picker under one request code, and an OK result from
 * either picker closes this screen.
 */
package com.gardevo.new_version.from_system;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.taldalia.sdk.friend.FriendProfile;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.entity.Message;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_click_friend.ActivityFriendClick;
import com.gardevo.new_version.activity_click_friend.ToolShareIntent;
import com.gardevo.new_version.activity_click_group.ActivityGroupClick;
import com.gardevo.new_version.from_system.fragment.AdatperShareFreind;
import com.gardevo.new_version.from_system.fragment.FragmentFriendShare;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.utils.ToolYsyCom;

import java.util.ArrayList;
import java.util.List;

public class ActivityShare extends ActivitySubBase {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter by reference; initData refills it in place, so the
     * adapter keeps seeing the same object.
     */
    private List<Message> messageList = new ArrayList<>();
    private AdatperShareFreind adapterUserGroup;
    /**
     * Request code used for both the friend and group picker launches; onActivityResult matches it
     * to close this screen.
     */
    private int toSubTxt = 473;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_share);
        // FragmentFriendShare later reads the share payload from this singleton rather than from
        // the activity's own intent.
        ToolShareIntent.getInstance().setIntent(getIntent());
        setTitleText("分享");
        LogUtil.i("znh_share", "in share token =" + ConfigAppInfo.getInstance().token);
        // Without a login token the user is sent to ActivityLoading and this screen finishes; the
        // recent-chat fragment is only added when a token exists.
        if (TextUtils.isEmpty(ConfigAppInfo.getInstance().token)) {
            startActivity(new Intent(this, ActivityLoading.class));
            finish();

        } else {
            FragmentFriendShare fragmentFriendShare = new FragmentFriendShare();
            getSupportFragmentManager().beginTransaction().replace(R.id.layoutShareUserList, fragmentFriendShare).commit();
        }
        // These defaults are written after the token branch; ActivityUseAppOpen overwrites them
        // after calling this onCreate.
        ToolShareIntent.getInstance().setType("1");
        ToolShareIntent.getInstance().setShareStr("分享完成，继续使用'优速云'？");

        initView();
        initEvent();
        initData();
    }


    private void initData() {
        ToolYsyCom.getInstance().getGroupRootList(new IntenerGetConfig() {
            @Override
            public void result(Object o) {
                // Rebuilt on each callback: index 0 is the header row of type -10, and groups
                // follow at indexes 1..n with type 2, which is why the click handler treats
                // position 0 specially.
                messageList.clear();
                // The callback's Object is cast to a FriendProfile list; each entry's extend value
                // becomes the row's message, later passed on as the group code.
                List<FriendProfile> list = (List<FriendProfile>) o;
                Message messagefriend = new Message();
                messagefriend.setName("好友");
                messagefriend.setType(-10);
                messageList.add(messagefriend);
                for (int i = 0; i < list.size(); i++) {
                    FriendProfile friendProfile = list.get(i);
                    //这里获取群里面昵称
                    Message chatMessage = new Message();
                    chatMessage.setName(friendProfile.nick);
                    chatMessage.setId(friendProfile.uid);
                    chatMessage.setType(2);
                    chatMessage.setMessage(friendProfile.extend);
                    chatMessage.setAvatar(friendProfile.image);
                    messageList.add(chatMessage);
                }

                adapterUserGroup.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterUserGroup = new AdatperShareFreind(messageList, new InterItemClick() {
            @Override
            public void clickPos(int position, int type) {
                // Position 0 is the friends header added by initData; any other row is a group, so
                // position 3 passes the code stored for the third group.
                if (position == 0) {
                    startActivityForResult(new Intent(ActivityShare.this, ActivityFriendClick.class), toSubTxt);
                } else {
                    Intent intent = new Intent(ActivityShare.this, ActivityGroupClick.class);
                    intent.putExtra("code", messageList.get(position).getMessage());
                    startActivityForResult(intent, toSubTxt);
                }
            }
        });
        recyclerView.setAdapter(adapterUserGroup);
    }

    private void initEvent() {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under this request code finishes; a cancelled picker leaves this list
        // open.
        if (requestCode == toSubTxt && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND with a fixed subject and body and targets one fixed external
     * component directly instead of offering a chooser.
     */
    public void testText() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");//这是标题
        shareIntent.putExtra(Intent.EXTRA_TEXT, "分享内容");//这是文本内容。
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        shareIntent.setComponent(componentName);
        startActivity(shareIntent);
    }

    public void testImage() {

        String imagepath1 = MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) null, null, null);
        if (imagepath1 == null) {
            return;
        }
        Uri imageUri = Uri.parse(imagepath1);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("image/*");
        ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        share.setComponent(componentName);
        startActivity(Intent.createChooser(share, "Share"));//"Share"为对话框标题
    }
}
