/*
 * Lets the signed-in user edit nickname, sex, birthday, phone and email, prefilled from the shared
 * PJIMApplication.userInfo. On save, each field that differs from that stored profile is copied
 * into a UserUpdateProfile, and its bit is added to the userField mask. A non-zero mask sends the
 * request through the PIMManager user service. The activity is the PIMManager listener for its
 * lifetime and waits for result code 30, closing on success or showing the server message
 * otherwise.
 */
package com.gardevo.activity;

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
import com.taldalia.sdk.user.UpdateProfileResult;
import com.taldalia.sdk.user.UserUpdateProfile;
import com.taldalia.sdk.util.BaseResult;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.BaseActivity;

import java.util.Date;

public class MyDetailEditActivity extends BaseActivity implements PIMListener{

    /**
     * Assigned by MyDetailEditActivity_ViewBinding during ButterKnife.bind; null before binding
     * and after unbind.
     */
    ImageView back;
    EditText nike;
    CheckBox sexMale;
    CheckBox sexFemale;
    EditText birthdayYear;
    EditText birthdayMonth;
    EditText birthdayDay;
    EditText phone;
    EditText email;

    /**
     * Working copy of the stored birth date; save edits it in place so that year, month and day
     * changes combine into one timestamp.
     */
    private Date birthday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail_edit);
        // Must run before any field access below, because the view fields are assigned only here.
        ButterKnife.bind(this);

        // Registers for PIMManager results so recResult receives the save outcome; onDestroy
        // removes it again.
        PIMManager.getInstance().setListener(this);
        nike.setText(PJIMApplication.userInfo.nick);
        // Sex 2 checks female and 1 checks male. Any other value leaves both boxes unchecked,
        // because the listeners below are not attached yet and so cannot force the other box.
        if(PJIMApplication.userInfo.sex == 2) {
            sexFemale.setChecked(true);
        } else if(PJIMApplication.userInfo.sex == 1) {
            sexMale.setChecked(true);
        }

        // Keeps the two boxes opposite: checking one clears the other, and unchecking one checks
        // the other. The echo stops after one round because setChecked with an unchanged state
        // fires no callback.
        sexMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sexFemale.setChecked(!isChecked);
            }
        });
        sexFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sexMale.setChecked(!isChecked);
            }
        });

        // birth is stored in seconds
        birthday = new Date((long) PJIMApplication.userInfo.birth*1000);
        // Date counts years from 1900 and months from 0. A birth of 0 seconds therefore shows
        // 1970, 1, 1 in a UTC time zone.
        birthdayYear.setText(String.valueOf(birthday.getYear()+1900));
        birthdayMonth.setText(String.valueOf(birthday.getMonth()+1));
        birthdayDay.setText(String.valueOf(birthday.getDate()));
        phone.setText(PJIMApplication.userInfo.mobile);
        email.setText(PJIMApplication.userInfo.email);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                final UserUpdateProfile userUpdateProfile = new UserUpdateProfile();
                // userField is a bit mask of changed fields: 4 nick, 64 sex, 16 birth, 128 mobile,
                // 32 email. Changing only the nick and the email gives 4 + 32 = 36.
                userUpdateProfile.setUserField(0);
                String strNike = nike.getText().toString().trim();
                // Empty input never clears a field; only non-empty text that differs from the
                // stored value is sent.
                if (!TextUtils.isEmpty(strNike) && !strNike.equals(PJIMApplication.userInfo.nick)) {
                    userUpdateProfile.setNick(strNike);
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() + 4);
                }
                // Sex is sent only when the checked box differs from the stored value; with
                // neither box checked, nothing is sent.
                if (sexFemale.isChecked() && PJIMApplication.userInfo.sex != 2) {
                    userUpdateProfile.setSex(2);
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() + 64);
                } else if (sexMale.isChecked() && PJIMApplication.userInfo.sex != 1) {
                    userUpdateProfile.setSex(1);
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() + 64);
                }
                String strYear = birthdayYear.getText().toString().trim();
                // Each birthday part rewrites the same Date and recomputes birth from it, so the
                // last setBirth carries every edited part. Example: stored 1990-05-10 with 1992
                // and 6 entered runs setYear(92) then setMonth(5), and birth ends as 1992-06-10 in
                // seconds. Year is checked first, so adding 16 cannot double-count; month and day
                // OR the bit in, so it stays set once.
                if (!TextUtils.isEmpty(strYear) && Integer.valueOf(strYear) != (birthday.getYear()+1900)) {
                    birthday.setYear(Integer.valueOf(strYear)-1900);
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() + 16);
                    userUpdateProfile.setBirth((int) (birthday.getTime()/1000));
                }
                String strMonth = birthdayMonth.getText().toString().trim();
                if (!TextUtils.isEmpty(strMonth) && Integer.valueOf(strMonth) != (birthday.getMonth()+1)) {
                    birthday.setMonth(Integer.valueOf(strMonth)-1);
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() | 16);
                    userUpdateProfile.setBirth((int) (birthday.getTime()/1000));
                }
                String strDate = birthdayDay.getText().toString().trim();
                if (!TextUtils.isEmpty(strDate) && Integer.valueOf(strDate) != birthday.getDate()) {
                    // Date is lenient, so a day past the month's end rolls forward. For example,
                    // day 31 with month 2 becomes 3 March, or 2 March in a leap year.
                    birthday.setDate(Integer.valueOf(strDate));
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() | 16);
                    userUpdateProfile.setBirth((int) (birthday.getTime() / 1000));
                }

                String strTel = phone.getText().toString().trim();
                if (!TextUtils.isEmpty(strTel) && !strTel.equals(PJIMApplication.userInfo.mobile)) {
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() + 128);
                    userUpdateProfile.setMobile(strTel);
                }
                String strEmail = email.getText().toString().trim();
                if (!TextUtils.isEmpty(strEmail) && !strEmail.equals(PJIMApplication.userInfo.email)) {
                    userUpdateProfile.setUserField(userUpdateProfile.getUserField() + 32);
                    userUpdateProfile.setEmail(strEmail);
                }

                // A zero mask means nothing differed, so no request is sent and the user is told
                // the data is unchanged.
                if (userUpdateProfile.getUserField() != 0) {
                    showProgressDialog("");
                    // The reply arrives later in recResult, and the progress dialog stays up until
                    // then.
                    PIMManager.getInstance().getUserService().UpdateProfile(userUpdateProfile);
                } else {
                    Toast.makeText(this, "数据没有变化", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void recResult(int result, BaseResult baseResult) {
        // 30 is the result code handled for this profile update; other codes delivered to this
        // listener are ignored.
        if (result == 30) {
            closeProgressDialog();
            UpdateProfileResult updateProfileResult = (UpdateProfileResult) baseResult;
            // A null result closes the dialog but shows no message and keeps the screen open.
            if (updateProfileResult != null) {
                if (updateProfileResult.code == 200) {
                    Toast.makeText(this, "资料修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, updateProfileResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
