/*
 * Shows the profile of one user, chosen by the "id" and "code" intent extras, and wires its
 * buttons to listener classes that receive this activity. onCreate first sends a friend-existence
 * check. It then branches: if the id matches the signed-in card's user id, it binds that card into
 * the page and hides linearLayout; otherwise it shows linearLayout and requests the user's org
 * info. Replies arrive through FriendStatusCallback and UserDetailCallback, which are also handed
 * this activity.
 */
package com.gardevo.activity.org_list_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.friend.FriendInfo;
import friend.check.FriendExistsRequest;
import friend.check.FriendExistsResponse;
import app.orgInfo.OrgInfoRequest;
import app.orgInfo.OrgInfoResponse;
import app.chat.contacts.AddFriendClickListener;
import app.chat.contacts.AvatarClickListener;
import app.chat.contacts.ChatClickListener;
import app.chat.contacts.DialClickListener;
import app.chat.contacts.FriendStatusCallback;
import app.chat.contacts.RemarkClickListener;
import app.chat.contacts.UserDetailCallback;
import app.ui.dialog.ThreeButtonDialog;

public class ActivityOrgDetail extends BaseActivity {

    public boolean isFriend = false;
    public ThreeButtonDialog myInfo;
    public ThreeButtonDialog otherInfo;

    public EditText remarkInput;

    public LinearLayout addUserLayout;
    public TextView userRemarkView;

    public TextView tempChatView;
    public TextView applyFriendView;
    public TextView saveLocationView;
    public EditText inputField;
    public LinearLayout linearLayout;
    public TextView userInfoView;
    public View setRemarkNameView;
    public FriendInfo avatarLoader = null;
    /**
     * Empty until onCreate fills it on the signed-in user's branch; on the other branch it stays
     * empty here.
     */
    public String avatarUrl = "";

    public String userId;
    public String userCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_detail);

        addUserLayout = (LinearLayout) findViewById(R.id.layout_addUser);
        userRemarkView = (TextView) findViewById(R.id.userRemark);
        tempChatView = (TextView) findViewById(R.id.temp_chat);
        applyFriendView = (TextView) findViewById(R.id.applyFriend);
        saveLocationView = (TextView) findViewById(R.id.save_location);
        linearLayout = (LinearLayout) findViewById(R.id.layout_linear);
        userInfoView = (TextView) findViewById(R.id.text_user_info);
        setRemarkNameView = (View) findViewById(R.id.setRemarkName);

        setTitleText(getString(R.string.personal_information));

        userId = getIntent().getStringExtra("id");
        userCode = getIntent().getStringExtra("code");

        //check isFriend
        FriendExistsRequest request = new FriendExistsRequest();
        request.friendUserId = userId;
        // The check is sent before the branch below, so it runs both for the signed-in user and
        // for anyone else.
        request.send(new FriendExistsResponse(), new FriendStatusCallback(this));

        // equals is called on the card's user id, so a missing "id" extra (null) makes this false
        // and takes the other branch instead of throwing.
        if(CardManager.getInstance().cardInfo.userId.equals(userId)) {
            // The photo path from the card is appended to the app host to form the avatar URL.
            avatarUrl = ServerUrls.appHost + CardManager.getInstance().cardInfo.userPhotoUrl;

            View layout = findViewById(R.id.layout_my_info_bg);

            CardManager.getInstance().bindCard(this, layout, CardManager.getInstance().cardInfo, false);

            String myRemark = CardManager.getInstance().cardInfo.remark;
            userInfoView.setText(myRemark);
            // Hidden on one's own profile; the other branch makes the same layout visible.
            linearLayout.setVisibility(View.GONE);

            ImageView avatar = (ImageView) findViewById(R.id.avatar);
            avatar.setOnClickListener(new AvatarClickListener(this));
        }
        else {
            linearLayout.setVisibility(View.VISIBLE);

            // A null or empty id skips both the org-info request and the avatar click listener on
            // this branch.
            if(!TextUtils.isEmpty(userId)) {
                OrgInfoRequest orgInfoRequest = new OrgInfoRequest();
                orgInfoRequest.reqUserId = userId + "";
                // Concatenating with "" turns a missing code extra into the text "null" rather
                // than a null field.
                orgInfoRequest.orgCode = userCode + "";

                orgInfoRequest.send(new OrgInfoResponse(), new UserDetailCallback(this));

                ImageView avatar = (ImageView) findViewById(R.id.avatar);
                avatar.setOnClickListener(new AvatarClickListener(this));
            }
        }

        // 发送消息
        tempChatView.setOnClickListener(new ChatClickListener(this));
        // 添加好友
        applyFriendView.setOnClickListener(new AddFriendClickListener(this));
        // 保存到通讯录
        saveLocationView.setOnClickListener(new DialClickListener(this));
        // 点击修改备注
        setRemarkNameView.setOnClickListener(new RemarkClickListener(this));
    }
}
