/*
 * Edits a group profile and the current user's nickname in that group. onCreate fills the text
 * fields and two pairs of check boxes from tribeProfile and memberProfiles, and registers the
 * activity as the PIMManager listener. On save, onViewClicked compares each input against those
 * loaded values and sends only the changes as a TribeUpdateProfile whose tribe field is a sum of
 * per-item flags. The reply arrives in recResult, which closes the screen on success, and
 * onDestroy unregisters the listener.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.tribe.TribeMemProfile;
import com.taldalia.sdk.tribe.TribeOperateResult;
import com.taldalia.sdk.tribe.TribeProfile;
import com.taldalia.sdk.tribe.TribeUpdateProfile;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群名片编辑页
 */
public class AttributeCardGroupEditActivity extends BaseActivity implements PIMListener {
    private final String TAG = AttributeCardGroupEditActivity.class.getSimpleName();

    /**
     * These views are assigned by AttributeCardGroupEditActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so they are null before that call.
     */
    ImageView back;
    EditText groupName, groupIntroduce, groupNotice, groupNike;
    CheckBox needAuth, autoJoin, managerInvite, memberInvite;
    /**
     * Group id from the tid extra, 0 when absent; it is sent both inside the update profile and as
     * the first argument of UpdateTribeProfile.
     */
    private int id;
    /**
     * Nickname shown at load time; save treats the nickname as changed only when the trimmed input
     * differs from it.
     */
    private String nikeTemp;
    /**
     * Baseline values: save compares the inputs and check boxes against these fields to decide
     * what goes into the update.
     */
    private TribeProfile tribeProfile = new TribeProfile();
    private List<TribeMemProfile> memberProfiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_card_group_edit);
        // Must follow setContentView, because binding looks up the views in the content just set.
        ButterKnife.bind(this);
        PIMManager.getInstance().setListener(this);
        Intent intent = getIntent();
        id = intent.getIntExtra("tid", 0);
        // Finds the current user's member entry by uid and shows its alias, falling back to nick
        // when the alias is null or empty; the loop stops at the first match.
        for (int i = 0; i < memberProfiles.size(); i++) {
            if (PJIMApplication.userInfo.uid == memberProfiles.get(i).uid) {
                if (null != memberProfiles.get(i).alias && memberProfiles.get(i).alias.length() != 0) {
                    groupNike.setText(memberProfiles.get(i).alias);
                    nikeTemp = memberProfiles.get(i).alias;
                } else {
                    groupNike.setText(memberProfiles.get(i).nick);
                    nikeTemp = memberProfiles.get(i).nick;
                }
                break;
            }
        }
        groupName.setText(tribeProfile.name);
        groupIntroduce.setText(tribeProfile.introduce);
        groupNotice.setText(tribeProfile.announcement);
        // Only inviteMode 0 or 1 checks a box, and any other value leaves both unchecked. The
        // boxes are set before the listeners below exist, so loading does not touch the partner
        // box.
        if (tribeProfile.inviteMode == 0) {
            managerInvite.setChecked(true);
        } else if (tribeProfile.inviteMode == 1) {
            memberInvite.setChecked(true);
        }
        // Each pair acts like a radio pair: changing one box sets the other to the opposite. The
        // chain stops because CompoundButton.setChecked only calls its listener when the state
        // actually changes. For example, checking managerInvite unchecks memberInvite, whose
        // listener then sets managerInvite to true, which it already is.
        managerInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                memberInvite.setChecked(!b);
            }
        });
        memberInvite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                managerInvite.setChecked(!b);
            }
        });
        if (tribeProfile.verifyMode == 0) {
            needAuth.setChecked(true);
        } else if (tribeProfile.verifyMode == 1) {
            autoJoin.setChecked(true);
        }
        needAuth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                autoJoin.setChecked(!b);
            }
        });
        autoJoin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                needAuth.setChecked(!b);
            }
        });
        // All four text fields share one editor action listener, textEvent.
        groupName.setOnEditorActionListener(textEvent);
        groupIntroduce.setOnEditorActionListener(textEvent);
        groupNotice.setOnEditorActionListener(textEvent);
        groupNike.setOnEditorActionListener(textEvent);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // The tribe field starts at 0, and each changed item adds its flag once per save.
                // Changing only the name and the notice, for example, gives 0 + 2 + 8 = 10.
                TribeUpdateProfile updateProfile = new TribeUpdateProfile();
                updateProfile.setTid(id);
                updateProfile.setTribeField(0);
                // Input is trimmed and an empty result is skipped, so a whitespace-only or cleared
                // field leaves the stored value unchanged.
                String tempName = groupName.getText().toString().trim();
                if (!TextUtils.isEmpty(tempName) && !tempName.equals(tribeProfile.name)) {
                    updateProfile.setName(tempName);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 2);
                }
                //群介绍
                String tempIntroduce = groupIntroduce.getText().toString().trim();
                if (!TextUtils.isEmpty(tempIntroduce) && !tempIntroduce.equals(tribeProfile.introduce)) {
                    updateProfile.setIntroduce(tempIntroduce);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 16);
                }
                String tempNotice = groupNotice.getText().toString().trim();
                if (!TextUtils.isEmpty(tempNotice) && !tempNotice.equals(tribeProfile.announcement)) {
                    updateProfile.setAnnouncement(tempNotice);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 8);
                }
                String tempNike = groupNike.getText().toString().trim();
                if (!TextUtils.isEmpty(tempNike) && !tempNike.equals(nikeTemp)) {
                    updateProfile.setName(tempNike);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 4096);
                }
                // Each check box is compared to the loaded mode, so saving an unchanged choice
                // adds no flag; both boxes of a pair add the same flag value.
                if (needAuth.isChecked() && tribeProfile.verifyMode != 0) {
                    updateProfile.setVerifyMode(0);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 256);
                }
                if (autoJoin.isChecked() && tribeProfile.verifyMode != 1) {
                    updateProfile.setVerifyMode(1);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 256);
                }
                if (managerInvite.isChecked() && tribeProfile.inviteMode != 0) {
                    updateProfile.setInviteMode(0);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 128);
                }
                if (memberInvite.isChecked() && tribeProfile.inviteMode != 1) {
                    updateProfile.setInviteMode(1);
                    int temp = updateProfile.getTribeField();
                    updateProfile.setTribeField(temp + 128);
                }
                // The request is sent without waiting for an answer; the outcome is handled in
                // recResult.
                PIMManager.getInstance().getTribeService().UpdateTribeProfile(id, updateProfile);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the setListener call in onCreate.
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void recResult(int action, BaseResult result) {
        switch (action) {
            // Only action 31 is handled here; its result is cast to TribeOperateResult, so that
            // action must deliver that type.
            case 31:
                TribeOperateResult Result = (TribeOperateResult) result;
                // Code 200 shows a confirmation and closes the editor; any other code keeps the
                // screen open and shows the returned msg.
                if (Result.code == 200) {
                    Toast.makeText(this, "群资料修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, Result.msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
