/*
 * Registration form: account, nickname, password and an optional invite code are sent as a
 * RegistUserInfo through the PIMManager user service. A shared TextWatcher enables the register
 * button only while account, password and nickname are all non-blank. The activity listens to
 * PIMManager for its lifetime. On result code 19 with code 200, it returns the account and
 * password to its caller as the activity result and closes.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.user.RegistUserInfo;
import com.taldalia.sdk.user.RegistUserResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.IntentToNext;
import com.gardevo.base.BaseActivity;
import com.gardevo.utils.UtilsYsy;

public class RegisterActivity extends BaseActivity implements  PIMListener{

    EditText account;
    EditText nick;
    EditText password;
    EditText invite_num;
    TextView register;
    TextView hasAccount;
    ImageView see_password;

    /**
     * Kept after sending so recResult can return the submitted account and password.
     */
    private RegistUserInfo registUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        PIMManager.getInstance().setListener(this);

        // Runs after every edit of the three watched fields. invite_num is not watched, so the
        // invite code stays optional. The button's state before the first edit comes from the
        // layout.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(account.getText().toString().trim()) &&
                        !TextUtils.isEmpty(password.getText().toString().trim()) &&
                        !TextUtils.isEmpty(nick.getText().toString().trim())) {
                    register.setEnabled(true);
                } else {
                    register.setEnabled(false);
                }
            }
        };

        account.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        nick.addTextChangedListener(textWatcher);

        // Selected means the password is masked; onViewClicked flips this flag together with the
        // transformation method.
        see_password.setSelected(true);
        // All four inputs share the same editor-action listener, textEvent.
        account.setOnEditorActionListener(textEvent);
        nick.setOnEditorActionListener(textEvent);
        password.setOnEditorActionListener(textEvent);
        invite_num.setOnEditorActionListener(textEvent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register:
                // When the inputphone and setphone strings match, the account must pass
                // UtilsYsy.isMobileNO before anything is sent; otherwise any account text is sent.
                // All values are trimmed, including the password.
                if(getString(R.string.inputphone).equals(getString(R.string.setphone))){
                    if(UtilsYsy.isMobileNO(account.getText().toString().trim())){
                        showProgressDialog("");
                        registUserInfo = new RegistUserInfo();
                        registUserInfo.account = account.getText().toString().trim();
                        registUserInfo.passwd = password.getText().toString().trim();
                        registUserInfo.nick = nick.getText().toString().trim();
                        registUserInfo.extInfo = invite_num.getText().toString().trim();
                        // The reply arrives in recResult with code 19, and the progress dialog
                        // stays up until then.
                        PIMManager.getInstance().getUserService().RegistUser(registUserInfo);
                    }else {
                        Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                    }
                }else{
                    showProgressDialog("");
                    registUserInfo = new RegistUserInfo();
                    registUserInfo.account = account.getText().toString().trim();
                    registUserInfo.passwd = password.getText().toString().trim();
                    registUserInfo.nick = nick.getText().toString().trim();
                    registUserInfo.extInfo = invite_num.getText().toString().trim();
                    PIMManager.getInstance().getUserService().RegistUser(registUserInfo);
                }
                break;
            case R.id.has_account:
                LogUtil.i("znh_intentToNext","register activity ");
                // Opens the login screen and closes this one, so back does not return here.
                IntentToNext.intentLogin(this,false);
                finish();
                break;
            case R.id.see_password:
                // Toggle: when selected, show plain text and clear the flag; when unselected, mask
                // the text and select it.
                if (see_password.isSelected()) {
                    see_password.setSelected(false);
                   password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    see_password.setSelected(true);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    @Override
    public void recResult(final int result, final BaseResult baseResult) {
        // Only result code 19 is handled; a null result closes the dialog without a message.
        if (result == 19) {
            RegistUserResult registUserResult = (RegistUserResult) baseResult;
            closeProgressDialog();
            if ((registUserResult != null) && (registUserResult.getCode() == 200)) {
                Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The extras name and pwd carry the submitted credentials back to the activity
                // that started this one for a result.
                intent.putExtra("name", registUserInfo.account);
                intent.putExtra("pwd", registUserInfo.passwd);
                setResult(RESULT_OK, intent);
                finish();
            } else if (registUserResult != null) {
                Toast.makeText(this, registUserResult.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
