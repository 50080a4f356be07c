/*
 * Single screen that edits or searches one text value. Its mode comes from the integer "type"
 * extra: add a friend or find a group by numeric id, create a group, invite members, change a
 * group's name, nickname, introduction or notice, change the user's profile fields, or change the
 * password. onCreate sets the title, hint and visible fields for the mode, and onViewClicked
 * checks the input and dispatches on the same type. Profile fields go through an HTTP pack whose
 * callback updates the cached user info. Group edits and the password go through PIMManager, whose
 * replies arrive later in recResult because the activity registers itself as listener in onCreate
 * and removes itself in onDestroy.
 */
package com.gardevo.activity.contactslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeMemOperateResult;
import com.taldalia.sdk.tribe.TribeCreateResult;
import com.taldalia.sdk.tribe.TribeOperateResult;
import com.taldalia.sdk.tribe.TribeUpdateProfile;
import com.taldalia.sdk.user.UpdateProfileResult;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.activity.AddMemberActivity;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.activity.AttributeCardGroupActivity;
import com.gardevo.activity.invite.ActivityInvite;
import com.gardevo.base.BaseActivity;
import com.gardevo.eventbus.TribeNameChangeEvent;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoDown;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.create_team.PackCreateTeamDown;
import com.gardevo.util_ysy.http.create_team.PackCreateTeamUp;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.greenrobot.eventbus.EventBus;

/**
 * 加好友、群Activity
 */
public class AddFriendOrGroupActivity extends BaseActivity implements PIMListener {
    /**
     * 加好友
     */
    public static final int ADD_FRIEND = 0X1;
    /**
     * 加群
     */
    public static final int SEARCH_TRIBE = 0X2;
    /**
     * 创建高级群
     */
    public static final int CREATE_SENIOR_TRIBE = 0X3;
    /**
     * 创建普通群
     */
    public static final int CREATE_COMMON_TRIBE = 0X4;
    /**
     * 0X5 follows the add and create modes, while INVITE_REMOFE is 0X69, i.e. 105. That keeps it
     * apart from the decimal values 10 to 15 below, since every mode value must be unique for the
     * switches in onCreate and onViewClicked.
     */
    public static final int INVITE_JOIN = 0X5;
    public static final int INVITE_REMOFE = 0X69;
    /**
     * 修改群名称
     */
    public static final int TRIBE_NAME = 0X6;

    /**
     * 修改我在群里的昵称
     */
    public static final int TRIBE_nike = 0X7;
    /**
     * 修改群介绍
     */
    public static final int TRIBE_Intorduce = 0X8;
    /**
     * 修改群通知
     */
    public static final int TRIBE_notice = 0X9;
    /**
     * 修改昵称
     */
    public static final int NIKE = 10;
    /**
     * 修改手机号码
     */
    public static final int PHONE_NUM = 11;
    /**
     * 修改邮箱
     */
    public static final int EMAIL = 12;
    /**
     * 修改密码
     */
    public static final int UPDATE_PASSWORD = 13;
    /**
     * ADDRESS has no branch in onCreate, so the screen keeps its layout defaults in this mode, but
     * onViewClicked and changeUserInfo both handle it.
     */
    public static final int ADDRESS = 14;
    /**
     * 修改备注
     */
    public static final int REMARK = 15;

    /**
     * These view fields are package-visible because AddFriendOrGroupActivity_ViewBinding assigns
     * them directly during ButterKnife.bind in onCreate; they are null before that and after
     * unbind.
     */
    ImageView back;
    TextView title;
    TextView search;
    LinearLayout titleLayout;
    /**
     * account is the single input for every mode, and holds the old password in UPDATE_PASSWORD.
     * account2 and account3 stay hidden unless that mode shows them for the new password and its
     * repetition.
     */
    EditText account, account2, account3;
    /**
     * 输入法管理
     */
    private InputMethodManager inputMethodManager;
    /**
     * Mode from the "type" extra. An absent extra yields 0, which matches no case, so the screen
     * keeps its defaults and non-empty input triggers nothing on search.
     */
    private int type;
    /**
     * Group type sent with a create request; only CREATE_SENIOR_TRIBE reads it from the "code"
     * extra, and other modes keep the empty string.
     */
    private String code = "";
    /**
     * Group id from the "tid" extra, 0 when absent, used by group edits and invitations. Profile
     * modes also read it, but changeUserInfo takes the user id from ConfigAppInfo instead.
     */
    private int id;
    /**
     * Built only when a group rename is sent, and posted on the EventBus once recResult sees
     * result 31 succeed; stays null in every other mode.
     */
    private TribeNameChangeEvent tribeNameChangeEvent;
    /**
     * In UPDATE_PASSWORD each eye icon's selected state means its field is masked, and
     * onViewClicked flips the state and the transformation together.
     */
    ImageView seePassword, seePassword2, seePassword3;
    TextView to_select_friend;
    private final String TAG = "AddFriendOrGroupActivity:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        ButterKnife.bind(this);
        // Registers for asynchronous PIMManager replies, which are delivered to recResult.
        PIMManager.getInstance().setListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        type = getIntent().getIntExtra("type", 0);
        String name = getIntent().getStringExtra("text");
        // Prefills the main field before the mode switch, so every mode starts with the caller's
        // text.
        account.setText(name);
        switch (type) {
            case ADD_FRIEND:
                title.setText(R.string.add_friend);
                account.setHint(R.string.hint_add_friend);
                break;
            case REMARK:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("个性签名");
                account.setHint("请输入个性签名");
                search.setText(R.string.save);
                break;
            case SEARCH_TRIBE:
                title.setText(R.string.add_group);
                account.setHint(R.string.hint_add_group);
                break;
            case CREATE_SENIOR_TRIBE:
                title.setText(getIntent().getStringExtra("name"));
                account.setHint(R.string.hint_create_group);
                search.setText(R.string.create_group);
                // Kept for the create request's groupType; in this mode the title comes from the
                // "name" extra rather than a resource.
                code = getIntent().getStringExtra("code");
                break;
            case INVITE_JOIN:
                id = getIntent().getIntExtra("tid", 0);
                title.setText(R.string.invite_to_join);
                account.setHint(R.string.hint_add_friend);
                search.setText(R.string.search);
                // Only this mode shows the shortcut that opens ActivityInvite to pick friends.
                to_select_friend.setVisibility(View.VISIBLE);
                break;
            case TRIBE_NAME:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改群名称");
                account.setHint("请输入群名称");
                search.setText(R.string.save);
                break;
            case TRIBE_nike:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改我在群里的昵称");
                account.setHint("请输入昵称");
                search.setText(R.string.save);
                break;
            case TRIBE_Intorduce:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改群介绍");
                account.setHint("请输入群介绍");
                search.setText(R.string.save);
                break;
            case TRIBE_notice:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改群通知");
                account.setHint("请输入群通知");
                search.setText(R.string.save);
                break;
            case NIKE:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改昵称");
                account.setHint("请输昵称");
                search.setText(R.string.save);
                break;
            case PHONE_NUM:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改手机号码");
                account.setHint("请输入手机号码");
                // Digit keyboard only; the value is still sent as text by changeUserInfo.
                account.setInputType(InputType.TYPE_CLASS_NUMBER);
                search.setText(R.string.save);
                break;
            case EMAIL:
                id = getIntent().getIntExtra("tid", 0);
                title.setText("修改邮箱");
                account.setHint("请输入邮箱");
                account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                search.setText(R.string.save);
                break;
            case INVITE_REMOFE:
                id = getIntent().getIntExtra("tid", 0);
                // Only the id is read; title, hint and button text stay as laid out.
                break;
            case UPDATE_PASSWORD:
                title.setText("修改密码");
                account.setHint("请输入旧密码");
                account2.setHint("请输入新密码");
                account3.setHint("请再次输入新密码");
                account2.setVisibility(View.VISIBLE);
                seePassword.setVisibility(View.VISIBLE);
                account3.setVisibility(View.VISIBLE);
                seePassword3.setVisibility(View.VISIBLE);
                seePassword2.setVisibility(View.VISIBLE);
                // Starts all three fields masked, matching the selected state that the
                // see_password handlers treat as hidden.
                seePassword.setSelected(true);
                seePassword2.setSelected(true);
                seePassword3.setSelected(true);
                account.setTransformationMethod(PasswordTransformationMethod.getInstance());
                account2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                account3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                search.setText(R.string.save);
                break;
        }
        // One editor-action handler serves all three fields, including those hidden in other
        // modes.
        account.setOnEditorActionListener(textEvent);
        account2.setOnEditorActionListener(textEvent);
        account3.setOnEditorActionListener(textEvent);
    }

    /**
     * Click target for every view wired by the ViewBinding: back, search, the three eye icons and
     * the friend-picker shortcut.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Hides the soft keyboard first, using the window token of the currently focused
                // view.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String accountStr = account.getText().toString().trim();
                // Input is trimmed before the empty test, so whitespace-only text counts as empty
                // and falls to the mode-specific toasts below.
                if (!TextUtils.isEmpty(accountStr)) {
                    switch (type) {
                        case REMARK:
                            changeUserInfo();
                            break;
                        case ADD_FRIEND:
                            Intent intent = new Intent(this, AttributeCardFriendActivity.class);
                            try {
                                // Integer.valueOf rejects non-digits and values beyond int range,
                                // such as "abc" or "3000000000". The catch shows the hint, and its
                                // break leaves the switch before startActivity.
                                intent.putExtra("id", Integer.valueOf(accountStr));
                            } catch (NumberFormatException e) {
                                Toast.makeText(this, R.string.hint_add_friend, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            startActivity(intent);
                            break;
                        case SEARCH_TRIBE:
                            int groupId;
                            try {
                                // Same numeric check for group ids; on failure the break skips
                                // toGroupSet.
                                groupId = Integer.valueOf(accountStr);
                            } catch (NumberFormatException e) {
                                Toast.makeText(this, R.string.hint_add_group, Toast.LENGTH_SHORT).show();
                                break;
                            }
                            AttributeCardGroupActivity.toGroupSet(AddFriendOrGroupActivity.this, groupId);
                            break;
                        case CREATE_SENIOR_TRIBE:
                            PackCreateTeamUp packCreateTeamUp = new PackCreateTeamUp();
                            packCreateTeamUp.groupName = accountStr;
                            packCreateTeamUp.groupType = code;
                            showProgressDialog("");
                            // Asynchronous HTTP create whose callback first closes the dialog
                            // opened above. HTTP packs report success as code 0, unlike the PIM
                            // results in recResult, which use 200. On success the new groupId
                            // opens the group settings screen and this one closes; otherwise
                            // errStr is shown and the screen stays.
                            packCreateTeamUp.start(new PackCreateTeamDown(), new HttpRunable.HttpListener() {
                                @Override
                                public void result(PackHttpDown down) {
                                    closeProgressDialog();
                                    PackCreateTeamDown packCreateTeamDown = (PackCreateTeamDown) down;
                                    if (packCreateTeamDown.code == 0) {
                                        showTaost("创建完成");
                                        AttributeCardGroupActivity.toGroupSet(AddFriendOrGroupActivity.this, packCreateTeamDown.groupId, true);
                                        finish();
                                    } else {
                                        showTaost(packCreateTeamDown.errStr);
                                    }
                                }
                            });
                            break;
                        case INVITE_JOIN:
                            // Hands the typed text and the group id to AddMemberActivity, which
                            // does the search; this screen stays open.
                            Intent intent1 = new Intent(this, AddMemberActivity.class);
                            intent1.putExtra("accountStr", accountStr);
                            intent1.putExtra("tid", id);
                            startActivity(intent1);
                            break;
                        case TRIBE_NAME:
                            TribeUpdateProfile tribeUpdateProfile = new TribeUpdateProfile();
                            tribeUpdateProfile.setTid(id);
                            tribeUpdateProfile.setName(accountStr);
                            // Each group edit sends a TribeUpdateProfile with one value set and
                            // its own field number (2 here, then 4096, 16 and 8 below), and the
                            // reply returns through recResult as result 31.
                            tribeUpdateProfile.setTribeField(2);
                            // Created before sending so recResult can broadcast the new name after
                            // a successful reply.
                            tribeNameChangeEvent = new TribeNameChangeEvent(id, accountStr);
                            PIMManager.getInstance().getTribeService().UpdateTribeProfile(id, tribeUpdateProfile);
                            break;
                        case TRIBE_nike:
                            TribeUpdateProfile ribeUpdateProfile = new TribeUpdateProfile();
                            ribeUpdateProfile.setTid(id);
                            ribeUpdateProfile.setName(accountStr);
                            // The nickname travels in the name slot and is told apart from a group
                            // rename only by its field number.
                            ribeUpdateProfile.setTribeField(4096);
                            PIMManager.getInstance().getTribeService().UpdateTribeProfile(id, ribeUpdateProfile);
                            break;
                        case UPDATE_PASSWORD:
                            String password = account2.getText().toString().trim();
                            String password2 = account3.getText().toString().trim();
                            // Compares the two trimmed new-password fields; account holds the old
                            // password, already known to be non-empty.
                            if (password2.equals(password)) {
                                showProgressDialog("");
                                // Sends old then new password, and recResult closes the dialog
                                // when result 30 arrives.
                                PIMManager.getInstance().getUserService().UpdatePwd(accountStr, password);
                            } else {
                                Toast.makeText(this, " 两次新密码不一致", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case TRIBE_Intorduce:
                            TribeUpdateProfile tribeUpdateProfile1 = new TribeUpdateProfile();
                            tribeUpdateProfile1.setTid(id);
                            tribeUpdateProfile1.setIntroduce(accountStr);
                            tribeUpdateProfile1.setTribeField(16);
                            PIMManager.getInstance().getTribeService().UpdateTribeProfile(id, tribeUpdateProfile1);
                            break;
                        case TRIBE_notice:
                            TribeUpdateProfile tribeUpdateProfile2 = new TribeUpdateProfile();
                            tribeUpdateProfile2.setTid(id);
                            tribeUpdateProfile2.setAnnouncement(accountStr);
                            tribeUpdateProfile2.setTribeField(8);
                            PIMManager.getInstance().getTribeService().UpdateTribeProfile(id, tribeUpdateProfile2);
                            break;
                        // Nickname, email, address and phone all go through changeUserInfo, which
                        // picks the target field from type.
                        case NIKE:
                            changeUserInfo();
                            break;
                        case EMAIL:
                            changeUserInfo();
                            break;
                        case ADDRESS:
                            changeUserInfo();
                            break;
                        case PHONE_NUM:
                            changeUserInfo();
                            break;
                    }
                } else if (type == INVITE_JOIN) {
                    Toast.makeText(this, R.string.hint_invite_member, Toast.LENGTH_SHORT).show();
                } else if (type == SEARCH_TRIBE) {
                    Toast.makeText(this, R.string.hint_add_group, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.see_password:
                // Selected means masked: a click reveals the text with
                // HideReturnsTransformationMethod and clears the state, and the next click masks
                // it again. The two handlers below do the same for account2 and account3.
                if (seePassword.isSelected()) {
                    seePassword.setSelected(false);
                    account.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    seePassword.setSelected(true);
                    account.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.see_password2:
                if (seePassword2.isSelected()) {
                    seePassword2.setSelected(false);
                    account2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    seePassword2.setSelected(true);
                    account2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.see_password3:
                if (seePassword3.isSelected()) {
                    seePassword3.setSelected(false);
                    account3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    seePassword3.setSelected(true);
                    account3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // Reachable only in INVITE_JOIN, the one mode that shows this view; passes the group
            // id on.
            case R.id.to_select_friend:
                Intent intent1 = new Intent(this, ActivityInvite.class);
                intent1.putExtra("tid", id);
                startActivity(intent1);
                break;

        }
    }

    // 改变用户一般信息
    private PackChangeUserInfoUp packChangeUserInfoUp = new PackChangeUserInfoUp();

    /**
     * Shows a progress dialog, sends the current user's id with the trimmed input placed in the
     * one field matching type, then waits for the HTTP callback. The request is a reused field, so
     * the callback reads the sent value back from it. For example, NIKE with input "  abc " sends
     * userName "abc" and, on code 0, stores "abc" in ConfigAppInfo's user info before finishing.
     */
    private void changeUserInfo() {
        showProgressDialog("");
        packChangeUserInfoUp.reqUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
        String stringStr = account.getText().toString().trim();
        switch (type) {
            case REMARK:
                packChangeUserInfoUp.remark = stringStr;
                break;
            case NIKE:
                packChangeUserInfoUp.userName = stringStr;
                break;
            case EMAIL:
                packChangeUserInfoUp.email = stringStr;
                break;
            case ADDRESS:
                packChangeUserInfoUp.address = stringStr;
                break;
            case PHONE_NUM:
                packChangeUserInfoUp.tel = stringStr;
                break;
        }
        packChangeUserInfoUp.start(new PackChangeUserInfoDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                closeProgressDialog();
                // Success copies the sent value into the shared ConfigAppInfo user info, so later
                // reads there see it; any other code shows errStr and keeps the screen open.
                if (down.code == 0) {
                    switch (type) {
                        case NIKE:
                            ConfigAppInfo.getInstance().getUserInfo().userName = packChangeUserInfoUp.userName;
                            break;
                        case PHONE_NUM:
                            ConfigAppInfo.getInstance().getUserInfo().tel = packChangeUserInfoUp.tel;
                            break;
                        case ADDRESS:
                            ConfigAppInfo.getInstance().getUserInfo().address = packChangeUserInfoUp.address;
                            break;
                        case EMAIL:
                            ConfigAppInfo.getInstance().getUserInfo().email = packChangeUserInfoUp.email;
                            break;
                        case REMARK:
                            ConfigAppInfo.getInstance().getUserInfo().remark = packChangeUserInfoUp.remark;
                            break;
                    }
                    finish();
                } else {
                    showTaost(down.errStr);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so PIMManager replies no longer reach this destroyed activity.
        PIMManager.getInstance().removeListener(this);
    }

    public static String accountStr;

    /**
     * Handles PIMManager replies keyed by what: 18, 30, 31, 32 and 23 are handled and any other
     * value is ignored. Each branch closes the progress dialog, finishes on code 200 and otherwise
     * toasts the server msg; a null result only closes the dialog. The casts expect each what
     * value to arrive with its matching result class, or a ClassCastException is thrown.
     */
    @Override
    public void recResult(int what, BaseResult obj) {
        // Uses only BaseResult fields, so no cast is needed.
        if (what == 18) {
            closeProgressDialog();
            if (obj != null) {
                if (obj.code == 200) {
                    finish();
                } else {
                    Toast.makeText(this, obj.msg, Toast.LENGTH_LONG).show();
                }
            }
        } else if (what == 30) {
            UpdateProfileResult updatePwdResult = (UpdateProfileResult) obj;
            closeProgressDialog();
            if (updatePwdResult == null) {
                return;
            }
            if (updatePwdResult.code == 200) {
                finish();
            } else {
                Toast.makeText(this, updatePwdResult.msg, Toast.LENGTH_SHORT).show();
            }
        }
        //更新群资料
        else if (what == 31) {
            // Reply to any TribeUpdateProfile sent from onViewClicked, whichever group field it
            // changed.
            TribeOperateResult tribeOperateResult = (TribeOperateResult) obj;
            closeProgressDialog();
            if (tribeOperateResult != null) {
                if (tribeOperateResult.code == 200) {
                    // Non-null only after a rename from this screen, so other group edits finish
                    // without posting.
                    if (tribeNameChangeEvent != null) {
                        EventBus.getDefault().post(tribeNameChangeEvent);
                    }
                    finish();
                } else {
                    Toast.makeText(this, tribeOperateResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (what == 32) {
            Log.d("zhangsan", "AddFriendOrGroupActivity:OnAddMemberResult");
            PIMTribeMemOperateResult pimTribeMemOperateResult = (PIMTribeMemOperateResult) obj;
            closeProgressDialog();
            if (pimTribeMemOperateResult != null) {
                if (pimTribeMemOperateResult.code == 200) {
                    finish();
                } else {
                    Toast.makeText(this, pimTribeMemOperateResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (what == 23) {
            // Success here also shows a toast before finishing, unlike the other branches.
            TribeCreateResult pimPacketResult = (TribeCreateResult) obj;
            Log.d("zhangsan", "AddFriendOrGroupActivity:OnCreateResult");
            closeProgressDialog();
            if (pimPacketResult != null) {
                if (pimPacketResult.code == 200) {
                    Toast.makeText(this, "创建成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, pimPacketResult.msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
