/*
 * Profile screen for a person reached through an organisation, identified by the "id" and "code"
 * intent extras. One request asks whether that person is already a friend; the answer sets the
 * chat label and whether the add-friend row is shown. The info card is filled from the local user
 * when the id is the viewer's own (the action row is then hidden), or else from an
 * organisation-detail request. The actions are chat, a friend request with a verification message
 * entered in a dialog, and opening the dialer. Chat and dialing wait for userInfo, which only the
 * organisation-detail reply sets.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.add_friend.PackAddFriendDown;
import com.gardevo.util_ysy.http.add_friend.PackAddFriendUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.is_friend.PackIsFriendDown;
import com.gardevo.util_ysy.http.is_friend.PackIsFriendUp;
import com.gardevo.util_ysy.http.search_Friend_info.ItemUserInfo;
import com.gardevo.util_ysy.http.search_org_detail.PackSearchOrgInfoDown;
import com.gardevo.util_ysy.http.search_org_detail.PackSearchOrgInfoUp;
import com.gardevo.widget.CircleImageView;
import com.gardevo.widget.ToolImageSc;

public class ActivityOrgDetail extends ActivitySubBase {
    private Button left_btn;
    private LinearLayout layout_addUser;
    private TextView temp_chat, applyFirend, save_location;
    private LinearLayout layout_linear;

    private Button right_btn;
    private DialogStyleMy dialogKicOutStyleMy;
    private String userId, orgCode;
    private EditText editCode;
    /**
     * Stays false until the is-friend reply arrives, so tapping the friend-request button before
     * then opens the request dialog.
     */
    private boolean isUserFriend = false;

    private TextView text_user_info;

    /**
     * Filled only by a successful organisation-detail reply. It stays null on the viewer's own
     * profile and after an error, and in those cases chat and dial do nothing.
     */
    private ItemUserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_detail);
        initVeiw();
        initData();
        initEvent();
    }

    private void initVeiw() {
        layout_addUser = (LinearLayout) findViewById(R.id.layout_addUser);
        temp_chat = (TextView) findViewById(R.id.temp_chat);
        applyFirend = (TextView) findViewById(R.id.applyFriend);
        save_location = (TextView) findViewById(R.id.save_location);
        layout_linear = (LinearLayout) findViewById(R.id.layout_linear);
        text_user_info = (TextView) findViewById(R.id.text_user_info);
    }

    /**
     * Full avatar URL passed to the image viewer. It stays empty until one of the info sources
     * fills it.
     */
    private String userPhoto = "";
    private void initData() {
        setTitleText("个人信息");

        userId = getIntent().getStringExtra("id");
        orgCode = getIntent().getStringExtra("code");

        PackIsFriendUp up = new PackIsFriendUp();

        up.frientUserId = userId;
        up.start(new PackIsFriendDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                PackIsFriendDown down1 = (PackIsFriendDown) down;
                // On an error code the isExists value from the reply is still copied, but the chat
                // label and add-friend row keep their layout defaults.
                if (down.code == 0) {
                    isUserFriend = down1.isExists;
                    if (isUserFriend) {
                        layout_addUser.setVisibility(View.GONE);
                        temp_chat.setText("聊天");
                    } else {
                        temp_chat.setText("临时聊天");
                        layout_addUser.setVisibility(View.VISIBLE);
                    }
                } else {
                    isUserFriend = down1.isExists;
                }
            }
        });

        // The viewer's own profile is drawn from the locally stored user info without a server
        // request, and the action row is hidden.
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(userId)) {
            userPhoto = "https://app.sample.example" + ConfigAppInfo.getInstance().getUserInfo().userPhoto;

            View view = findViewById(R.id.layout_my_info_bg);
            ConfigAppInfo.getInstance().reflushInfoCard(this, view, ConfigAppInfo.getInstance().getUserInfo(), false);
            text_user_info.setText(ConfigAppInfo.getInstance().getUserInfo().remark);
            layout_linear.setVisibility(View.GONE);
        } else {
            layout_linear.setVisibility(View.VISIBLE);

            // An empty id returns here, before the avatar click listener further down is attached.
            if (TextUtils.isEmpty(userId)) return;

            PackSearchOrgInfoUp orgInfoUp = new PackSearchOrgInfoUp();
            // Concatenating with "" turns a missing extra into the text "null" instead of a null
            // field.
            orgInfoUp.reqUserId = "" + userId;
            orgInfoUp.orgCode = "" + orgCode;
            orgInfoUp.start(new PackSearchOrgInfoDown(), new HttpRunable.HttpListener() {
                @Override
                public void result(PackHttpDown down) {
                    PackSearchOrgInfoDown orgDown = (PackSearchOrgInfoDown) down;
                    if (orgDown.code == 0) {
                        userInfo = orgDown.userInfo;
                        userPhoto = "https://app.sample.example"+userInfo.userPhoto;
                        View view = findViewById(R.id.layout_my_info_bg);
                        ConfigAppInfo.getInstance().reflushInfoCard(ActivityOrgDetail.this, view, userInfo, false);
                        text_user_info.setText(userInfo.remark);
                    } else {
                        showTaost(orgDown.errStr);
                    }
                }
            });
        }

        ((CircleImageView) findViewById(R.id.avatar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolImageSc.toAcitivty(ActivityOrgDetail.this, userPhoto);
            }
        });
    }

    private void initEvent() {
        temp_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the organisation detail to have loaded. Integer.parseInt throws
                // NumberFormatException if the id is not numeric.
                if (!TextUtils.isEmpty(userId) && userInfo != null) {
                    ActivityChatNew.startChat(ActivityOrgDetail.this, Integer.parseInt(userId), 1);
                }
            }
        });

        applyFirend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserFriend) {
                    showTaost("你们已经是朋友了");
                } else {
                    itemSelect();
                }
            }
        });

        save_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // without the user.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.tel)) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.tel));
                    startActivity(dialIntent);
                }
            }
        });
    }

    /**
     * The dialog is built on first use and then reused, so the verification text typed earlier is
     * still in the field when it opens again.
     */
    private void itemSelect() {
        if (dialogKicOutStyleMy == null) {
            View view = LayoutInflater.from(ActivityOrgDetail.this).inflate(R.layout.dialog_ex_code, null);
            editCode = (EditText) view.findViewById(R.id.edit_code);
            dialogKicOutStyleMy = new DialogStyleMy(ActivityOrgDetail.this, view, "确定", "取消", "", new DialogListener() {
                @Override
                public void click(String dialogId) {
                    dialogKicOutStyleMy.dismiss();
                    if (dialogId.equals("确定")) {
                        // The trimmed text is sent as the request's appended message; an empty
                        // text is sent as is.
                        String reosn = editCode.getText().toString().trim();
                        // The progress dialog stays up until the add-friend reply closes it.
                        showProgressDialog("");
                        PackAddFriendUp friendUp = new PackAddFriendUp();
                        friendUp.frientUserId = userId;
                        friendUp.appendInfo = reosn;
                        friendUp.start(new PackAddFriendDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown down) {
                                PackAddFriendDown addDown = (PackAddFriendDown) down;
                                closeProgressDialog();
                                if (addDown.code == 0) {
                                    showTaost("邀请已发送");
                                } else {
                                    showTaost(addDown.errStr);
                                }
                            }
                        });
                    }
                }
            });
            dialogKicOutStyleMy.setTitle("验证申请");
        }
        dialogKicOutStyleMy.show();
    }
}
