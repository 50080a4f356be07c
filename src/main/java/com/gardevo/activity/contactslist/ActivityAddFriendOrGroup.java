/*
 * Runs one editing screen whose behaviour is picked by the integer "type" intent extra: adding a
 * friend or group by number, creating a group, inviting to a group, changing group name, nickname,
 * intro or announcement, changing the user's own profile fields, or changing the password.
 * onCreate reads the extras into actionType, tribeId and code and sets up title, hint, keyboard
 * and visible controls to match. The action button then runs the branch for the same actionType.
 * Group creation and profile edits go through HTTP requests with inline callbacks. Group profile
 * edits and the password change go through PIMManager services, whose results come back later in
 * recResult while this activity is the registered listener.
 */
package com.gardevo.activity.contactslist;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.invite.ActivityInvite;

import app.groupCreate.GroupCreateRequest;
import app.groupCreate.GroupCreateResponse;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.spi.userinfo.JsonArrayResponse;
import app.spi.userinfo.UserInfoRequest;
import app.businesscard.CardManager;
import app.model.StringArgHolder;
import app.base.BaseActivity2;
import app.util.ParamUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * 添加好友,修改昵称、修改密码，创建群名称，修改群昵称，设置群公告.修改群简介
 */
public class ActivityAddFriendOrGroup extends BaseActivity2 implements PIMListener,
        View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public TextView actionButton;
    public LinearLayout titleLayout;
    /**
     * inputField holds the value for every type; inputField2 and inputField3 are only made visible
     * for type 13, as the new password and its repeat.
     */
    public EditText inputField;
    public EditText inputField2;
    public EditText inputField3;
    /**
     * Shown only for type 5; its click opens the invite screen for the same tribeId.
     */
    public TextView selectFriendButton;
    /**
     * Each eye icon's selected state means its field is masked; onClick flips the state and the
     * transformation together.
     */
    public ImageView seePassword1;
    public ImageView seePassword2;
    public ImageView seePassword3;

    /**
     * Read from the "tid" extra for the group-related and edit types and 0 if the extra is
     * missing; it is the target of group updates and is passed on to the invite and add-member
     * screens.
     */
    public int tribeId;
    public InputMethodManager inputMethodManager;
    /**
     * Read once from the "type" extra (default 0); both the setup switch in onCreate and the
     * action switch in onClick branch on it, so a type must be handled in both to work.
     */
    public int actionType;

    /**
     * Set only by type 6 just before the rename request, and posted on EventBus when result type
     * 31 succeeds; it stays null for other types, so their successes post nothing.
     */
    public StringArgHolder pendingTribeName;
    /**
     * Replaced from the "code" extra for type 3 and sent as the group type when creating a group.
     */
    public String code = "";
    /**
     * One request object kept across calls; submitInput writes one field per type and its callback
     * reads that same field back to update the local card info.
     */
    public UserInfoRequest profileRequest = new UserInfoRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        actionButton = (TextView) findViewById(R.id.search);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        inputField = (EditText) findViewById(R.id.account);
        inputField2 = (EditText) findViewById(R.id.account2);
        inputField3 = (EditText) findViewById(R.id.account3);

        selectFriendButton = (TextView) findViewById(R.id.to_select_friend);
        seePassword1 = (ImageView) findViewById(R.id.see_password);
        seePassword2 = (ImageView) findViewById(R.id.see_password2);
        seePassword3 = (ImageView) findViewById(R.id.see_password3);

        // Registering here pairs with removeListener in onDestroy; only while registered do PIM
        // results reach recResult.
        PIMManager.getInstance().setListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // An absent "type" gives 0, which matches no setup case, so the screen keeps the layout
        // defaults; the "text" extra prefills the main field for any type.
        actionType = getIntent().getIntExtra("type", 0);
        String inputText = getIntent().getStringExtra("text");
        inputField.setText(inputText);
        // Each case sets title and hint; edit types also relabel the action button as save, and
        // group-related types read "tid".
        switch (actionType) {
            case 1:
                titleView.setText(R.string.add_friend);
                inputField.setHint(R.string.hint_add_friend);
                break;
            case 2:
                titleView.setText(R.string.add_group);
                inputField.setHint(R.string.hint_add_group);
                break;
            case 10:
                titleView.setText(getString(R.string.chageName));
                inputField.setHint(getString(R.string.inputName));
                actionButton.setText(R.string.save);
                tribeId = getIntent().getIntExtra("tid", 0);
                break;


            case 11:
                titleView.setText(getString(R.string.changePhoneNumb));
                inputField.setHint(getString(R.string.inputchangePhoneNumb));
                // Phone edits use the numeric keypad.
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                actionButton.setText(R.string.save);
                tribeId = getIntent().getIntExtra("tid", 0);
                break;

            case 12:
                titleView.setText(getString(R.string.changeEmailText));
                inputField.setHint(getString(R.string.inputchangeEmailText));
                // Email edits get the email-address text variation.
                inputField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                actionButton.setText(R.string.save);
                tribeId = getIntent().getIntExtra("tid", 0);
                break;


            // Password change reveals the two extra fields and all three eye icons, with every
            // field starting masked and every icon selected so the toggle logic in onClick starts
            // from the masked state.
            case 13:
                titleView.setText(getString(R.string.update_password));
                inputField.setHint(getString(R.string.inputoldpwd));
                inputField2.setHint(getString(R.string.inputnewpwd));
                inputField3.setHint(getString(R.string.inputnewAgainpwd));

                inputField2.setVisibility(View.VISIBLE);
                seePassword1.setVisibility(View.VISIBLE);
                inputField3.setVisibility(View.VISIBLE);
                seePassword3.setVisibility(View.VISIBLE);
                seePassword2.setVisibility(View.VISIBLE);
                seePassword1.setSelected(true);
                seePassword2.setSelected(true);
                seePassword3.setSelected(true);
                inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                inputField2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                inputField3.setTransformationMethod(PasswordTransformationMethod.getInstance());

                actionButton.setText(R.string.save);
                break;
            // Group creation takes its title from the "name" extra and the group type from the
            // "code" extra.
            case 3:
                titleView.setText(getIntent().getStringExtra("name"));
                inputField.setHint(R.string.hint_create_group);
                actionButton.setText(R.string.create_group);
                code = getIntent().getStringExtra("code");
                break;
            // Invite mode keeps the search label and also shows the select-friend button.
            case 5:
                tribeId = getIntent().getIntExtra("tid", 0);
                titleView.setText(R.string.invite_to_join);
                inputField.setHint(R.string.hint_add_friend);
                actionButton.setText(R.string.search);
                selectFriendButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                tribeId = getIntent().getIntExtra("tid", 0);
                titleView.setText(getString(R.string.changeTeamName));
                inputField.setHint(getString(R.string.hint_create_group));
                actionButton.setText(R.string.save);
                break;
            case 7:
                tribeId = getIntent().getIntExtra("tid", 0);
                titleView.setText(getString(R.string.changeMyNameInTeam));
                inputField.setHint(getString(R.string.hint_nick));
                actionButton.setText(R.string.save);

                break;
            case 8:
                tribeId = getIntent().getIntExtra("tid", 0);
                titleView.setText(getString(R.string.changeTeamIntroduct));
                inputField.setHint(getString(R.string.inputTeamIntro));
                actionButton.setText(R.string.save);

                break;
            case 9://更新群公告
                tribeId = getIntent().getIntExtra("tid", 0);
                titleView.setText(getString(R.string.changeTeamNoti));
                inputField.setHint(getString(R.string.changeTeamNotiIntroduct));
                actionButton.setText(R.string.save);

                break;
            case 15:
                tribeId = getIntent().getIntExtra("tid", 0);
                titleView.setText(getString(R.string.privateSign));
                inputField.setHint(getString(R.string.inputprivateSign));
                actionButton.setText(R.string.save);
                break;
            case 105:
                // Only the tribe id is taken for this type
                tribeId = getIntent().getIntExtra("tid", 0);
                break;
            default:
                break;
        }

        inputField.setOnEditorActionListener(textEvent);
        inputField2.setOnEditorActionListener(textEvent);
        inputField3.setOnEditorActionListener(textEvent);

        // One click listener serves all controls; onClick dispatches on the view id.
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        seePassword1.setOnClickListener(this);
        seePassword2.setOnClickListener(this);
        seePassword3.setOnClickListener(this);

        selectFriendButton.setOnClickListener(this);
    }

    /**
     * Sends the entered value as an update of the current user's profile.
     */
    public final void submitInput() {
        // The dialog opened here is closed in the response callback whatever the outcome.
        showProgressDialog("");
        // The update always targets the current user's id from CardManager's card info.
        profileRequest.reqUserId = CardManager.getInstance().cardInfo.userId;

        final String str = ParamUtil.getText(inputField);
        // Exactly one profile field is set per type: 11 phone, 10 name, 12 email, 15 signature
        // (remark), 14 sex; any other type sends the request without this call setting a field.
        switch (actionType) {
            case 11:
                profileRequest.tel = str;
                break;
            case 10:
                profileRequest.userName = str;
                break;
            case 12:
                profileRequest.email = str;
                break;

            case 15:
                profileRequest.remark = str;
                break;
            case 14:
                profileRequest.sex = str;
                break;
        }
        // Success here is response code 0. On success the same field is copied into CardManager's
        // card info and the screen closes; e.g. type 11 with "12345" sets tel, then cardInfo.phone
        // becomes "12345". On failure the server message is shown and the screen stays open for
        // another try.
        profileRequest.send(new JsonArrayResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse taskResponse) {
                closeProgressDialog();
                if (taskResponse.code == 0) {
                    switch (actionType) {
                        case 11:
                            CardManager.getInstance().cardInfo.phone = profileRequest.tel;
                            break;
                        case 10:
                            CardManager.getInstance().cardInfo.name = profileRequest.userName;
                            break;
                        case 12:
                            CardManager.getInstance().cardInfo.email = profileRequest.email;
                            break;
                        case 15:
                            CardManager.getInstance().cardInfo.signature = profileRequest.remark;
                            break;
                        case 14:
                            CardManager.getInstance().cardInfo.sex = profileRequest.sex;
                            break;
                    }
                    finish();
                } else {
                    showToast(taskResponse.message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After removal no more PIM results are delivered to this finished activity.
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a branch starts another screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.to_select_friend:
                intent = new Intent(this, ActivityInvite.class);
                intent.putExtra("tid", tribeId);
                startActivity(intent);
                break;
            case R.id.search:
                // The keyboard is hidden using the window token of whichever view has focus.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                final String str = ParamUtil.getText(inputField);
                // A non-empty value is required for every action; empty input only shows a
                // type-specific hint further down.
                if (!TextUtils.isEmpty(str)) {

                    switch (actionType) {
                        // The friend id must parse as an Integer; e.g. "12a" throws
                        // NumberFormatException, the toast repeats the hint and break leaves the
                        // switch without opening the friend card.
                        case 1:
                            intent = new Intent(this, ActivityAttributeCardFriend.class);
                            try {
                                intent.putExtra("id", Integer.valueOf(str));
                            } catch (NumberFormatException e) {
                                Toast.makeText(this, R.string.hint_add_friend,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            startActivity(intent);
                            break;
                        // Same parse rule for the group number; a valid number opens the group
                        // card through ActivityAttributeCardGroup.start.
                        case 2:
                            int groupNumber;
                            try {
                                groupNumber = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                Toast.makeText(this, R.string.hint_add_group,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            }
                            ActivityAttributeCardGroup.start(this, groupNumber);
                            break;
                        // Creation goes over HTTP with the entered name and the type from the
                        // "code" extra; on code 0 the group card opens in created mode for the
                        // server's groupId and this screen closes, otherwise the server message is
                        // shown.
                        case 3:
                            GroupCreateRequest request = new GroupCreateRequest();
                            request.groupName = str;
                            request.groupType = code;

                            showProgressDialog("");
                            request.send(new GroupCreateResponse(),
                                    new HttpTask.ResponseCallback() {
                                        @Override
                                        public void onResult(BaseResponse taskResponse) {
                                            closeProgressDialog();
                                            GroupCreateResponse response = (GroupCreateResponse) taskResponse;
                                            if (response.code == 0) {
                                                showToast(getString(R.string.create_finish));
                                                ActivityAttributeCardGroup.startWithCreate(
                                                        ActivityAddFriendOrGroup.this,
                                                        response.groupId, true);
                                                finish();
                                            } else {
                                                showToast(response.message);
                                            }
                                        }
                                    }
                            );

                            break;
                        // The raw text is passed on unparsed with the tribe id; AddMemberActivity
                        // does the lookup.
                        case 5:
                            intent = new Intent(this, AddMemberActivity.class);
                            intent.putExtra("accountStr", str);
                            intent.putExtra("tid", tribeId);
                            startActivity(intent);
                            break;

                        // Renames the group through the PIM tribe service; pendingTribeName is
                        // recorded before sending because the result arrives later in recResult
                        // (type 31), which posts it on success.
                        case 6:
                            TribeUpdateProfile tribeUpdateProfileName = new TribeUpdateProfile();
                            tribeUpdateProfileName.setTid(tribeId);
                            tribeUpdateProfileName.setName(str);
                            tribeUpdateProfileName.setTribeField(2);
                            pendingTribeName = new StringArgHolder(tribeId, str);
                            PIMManager.getInstance().getTribeService()
                                    .UpdateTribeProfile(tribeId, tribeUpdateProfileName);
                            break;
                        // Nickname, announcement (case 9) and intro (case 8) follow the same
                        // pattern as the rename, each with its own setter and setTribeField value,
                        // but they leave pendingTribeName unset.
                        case 7:
                            TribeUpdateProfile tribeUpdateProfileNick = new TribeUpdateProfile();
                            tribeUpdateProfileNick.setTid(tribeId);
                            tribeUpdateProfileNick.setName(str);
                            tribeUpdateProfileNick
                                    .setTribeField(4096);
                            PIMManager.getInstance().getTribeService()
                                    .UpdateTribeProfile(tribeId, tribeUpdateProfileNick);
                            break;
                        case 9:
                            TribeUpdateProfile tribeUpdateProfileAnnounce = new TribeUpdateProfile();
                            tribeUpdateProfileAnnounce.setTid(tribeId);
                            tribeUpdateProfileAnnounce.setAnnouncement(str);
                            tribeUpdateProfileAnnounce
                                    .setTribeField(8);
                            PIMManager.getInstance().getTribeService()
                                    .UpdateTribeProfile(tribeId, tribeUpdateProfileAnnounce);
                            break;
                        case 8:
                            TribeUpdateProfile tribeUpdateProfileIntro = new TribeUpdateProfile();
                            tribeUpdateProfileIntro.setTid(tribeId);
                            tribeUpdateProfileIntro.setIntroduce(str);
                            tribeUpdateProfileIntro.setTribeField(16);
                            PIMManager.getInstance().getTribeService()
                                    .UpdateTribeProfile(tribeId, tribeUpdateProfileIntro);
                            break;
                        // Profile edits (11, 12, 10, 15, 14) all go through submitInput, which
                        // reads the same field and actionType itself.
                        case 11: {
                            submitInput();
                        }
                        break;

                        case 12: {
                            submitInput();
                        }
                        break;

                        case 10: {
                            submitInput();
                        }
                        break;

                        case 15: {
                            submitInput();
                        }
                        break;

                        // The old password comes from the main field, the new one from field 2 and
                        // its repeat from field 3 (trimmed); UpdatePwd is only sent when both new
                        // values match exactly, e.g. "abc1" against "abc2" shows the mismatch
                        // toast and sends nothing. The outcome arrives through recResult.
                        case 13: {
                            String oldpwd = str;
                            String newpwd = ParamUtil.getText(inputField2);

                            String newpwdd = inputField3.getText().toString().trim();
                            if (newpwdd.equals(newpwd)) {
                                showProgressDialog("");
                                PIMManager.getInstance().getUserService().UpdatePwd(oldpwd, newpwd);
                            } else {
                                Toast.makeText(ActivityAddFriendOrGroup.this, " 两次新密码不一致",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                        case 14: {
                            submitInput();
                        }
                        break;
                        default:
                            break;

                    }
                } else {
                    // Empty-input hints: type 5 asks for a member, type 2 for a group number,
                    // every other type gets the generic not-empty message.
                    if (actionType == 5) {
                        Toast.makeText(this, R.string.hint_invite_member,
                                Toast.LENGTH_SHORT).show();
                    } else if (actionType == 2) {
                        Toast.makeText(this, R.string.hint_add_group,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this,
                                getString(R.string.inputNotEmpty), Toast.LENGTH_SHORT).show();
                    }
                }
                break;


            // A selected icon means masked: clicking it unselects and shows plain text via
            // HideReturnsTransformationMethod, otherwise it re-selects and masks. Each of the
            // three icons controls only its own field.
            case R.id.see_password: {
                if (seePassword1.isSelected()) {
                    seePassword1.setSelected(false);
                    inputField.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    seePassword1.setSelected(true);
                    inputField.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
            break;
            case R.id.see_password2: {
                if (seePassword2.isSelected()) {
                    seePassword2.setSelected(false);
                    inputField2.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    seePassword2.setSelected(true);
                    inputField2.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
            break;
            case R.id.see_password3: {

                if (seePassword3.isSelected()) {
                    seePassword3.setSelected(false);
                    inputField3.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    seePassword3.setSelected(true);
                    inputField3.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
            break;
        }

    }

    @Override
    public void recResult(int requestCode, BaseResult baseResult) {
        // requestCode is the IM SDK's result type
        if (requestCode == 18) {
            // Every handled result type closes the progress dialog first; a null result then does
            // nothing more and the screen stays open. PIM results count as success at code 200,
            // not the 0 used by the HTTP callbacks.
            closeProgressDialog();
            if (baseResult != null) {
                if (baseResult.code == 200) {
                    finish();
                } else {
                    Toast.makeText(this, baseResult.msg, Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 30) {
            // The cast comes before the null check, which is fine in Java because casting null
            // gives null.
            UpdateProfileResult result = (UpdateProfileResult) baseResult;
            closeProgressDialog();
            if (result == null) {
                return;
            }
            if (result.code == 200) {
                finish();
            } else {
                Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 31) {
            // On success the pending rename, if any, is posted before finishing; e.g. renaming
            // tribe 42 to "Hikers" posts a holder of (42, "Hikers").
            TribeOperateResult result = (TribeOperateResult) baseResult;
            closeProgressDialog();
            if (result != null) {
                if (result.code == 200) {
                    if (pendingTribeName != null) {
                        EventBus.getDefault().post(pendingTribeName);
                    }
                    finish();
                } else {
                    Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 32) {
            // Member-operation results follow the same close, finish-or-toast pattern.
            PIMTribeMemOperateResult result = (PIMTribeMemOperateResult) baseResult;
            closeProgressDialog();
            if (result != null) {
                if (result.code == 200) {
                    finish();
                } else {
                    Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 23) {
            // Creation results get a long success toast before the screen closes; result types
            // other than the five handled here are ignored and leave the dialog as it is.
            TribeCreateResult result = (TribeCreateResult) baseResult;
            closeProgressDialog();
            if (result != null) {
                if (result.code == 200) {
                    Toast.makeText(this, getString(R.string.create_succ),
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, result.msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
