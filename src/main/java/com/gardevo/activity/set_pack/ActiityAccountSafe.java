/*
 * Shows the account-security screen with the user's name and a per-user switch stored under the
 * key "safe" plus the user id. Tapping the password row opens a web page for a result, and on
 * return a token check runs with ForceLogoutCallback. Tapping the safe row opens a dialog for
 * editing the name, and switch changes go to FingerprintToggleListener. onActivityResult keeps the
 * switch and the stored flag in step with results from request code 1111.
 */
package com.gardevo.activity.set_pack;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.base.BaseActivity;
import app.util.PrefsUtils;
import e.i.f.f0.token.TokenCheckParser;
import e.i.f.f0.token.TokenCheckRequest;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.ui.settings.FingerprintToggleListener;
import app.ui.settings.ForceLogoutCallback;
import app.ui.settings.NameEditDialogListener;
import app.ui.dialog.ThreeButtonDialog;

// 账号安全界面
public class ActiityAccountSafe extends BaseActivity implements View.OnClickListener{
    public RelativeLayout pwdLayout,safeLayout;
    public TextView nickText, teamInfoText;
    public EditText codeEdit;
    public ThreeButtonDialog dialog;
    public View lockPwdView;
    /**
     * The web page is started with this code. In onActivityResult the parameter of the same name
     * shadows it, so that method compares against this.requestCode.
     */
    public int requestCode = 2222;
    public CheckBox safeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        setTitleText(getString(R.string.account_seurity));
        lockPwdView = findViewById(R.id.lockPwdChangeApp);
        pwdLayout = (RelativeLayout) findViewById(R.id.layout_pwd);
        safeLayout = (RelativeLayout) findViewById(R.id.layout_safe);
        nickText = (TextView) findViewById(R.id.userNick);
        safeCheckBox = (CheckBox) findViewById(R.id.checkbox_safe);

        // String concatenation turns a null name into the text null.
        nickText.setText(CardManager.getInstance().cardInfo.userName + "");

        pwdLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        lockPwdView.setOnClickListener(this);

        // The key is per user, for example uid 57 reads "safe57", so each account keeps its own
        // setting.
        boolean ck =  PrefsUtils.getBoolean("safe"+CardManager.getInstance().cardInfo.uid);
        safeCheckBox.setChecked(ck);
        // The stored state is applied before the listener is attached.
        safeCheckBox.setOnClickListener(new FingerprintToggleListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_pwd:
                //修改支付密码
                ActivityWebTitle.toWebTitleResult(ActiityAccountSafe.this, ServerUrls.appHost + "/h/IPLATFORM_E5DB3870", requestCode);
                break;
            case R.id.layout_safe://安全设置
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_ex_code, null);
                codeEdit = (EditText) view.findViewById(R.id.edit_code);
                teamInfoText = (TextView) view.findViewById(R.id.teamInformation);
                // The team information text in the dialog is cleared on each tap.
                teamInfoText.setText("");
                codeEdit.setText(CardManager.getInstance().cardInfo.userName);
                // A new dialog and view are built on each tap, prefilled with the current
                // name.
                dialog = new ThreeButtonDialog(ActiityAccountSafe.this, view, getString(R.string.sure), getString(R.string.cancel), "", new NameEditDialogListener(ActiityAccountSafe.this));
                dialog.show();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With code 1111, RESULT_OK unchecks the switch and stores false under the same per-user
        // key. Any other result, including a cancel, leaves the switch checked and the stored
        // value unchanged.
        if (requestCode == 1111){
            if (resultCode == RESULT_OK){//true
                safeCheckBox.setChecked(false);
                PrefsUtils.saveBoolean("safe"+ CardManager.getInstance().cardInfo.uid,false);
            }else {
                safeCheckBox.setChecked(true);
            }
        }else if (requestCode == this.requestCode){
            // Runs on every return from the password page, whatever its resultCode.
            TokenCheckRequest req = new TokenCheckRequest();
            req.send(new TokenCheckParser(), new ForceLogoutCallback(this));
        }
    }
}
