/*
 * Drives the login screen. It wires up the account and password fields and restores a saved
 * account from preferences, plus the saved password when the remember box was ticked. Tapping
 * login starts a chain of three asynchronous steps. The account login returns a token, which is
 * stored before a user-info request runs; that info's user id and the stored token then feed the
 * IM login, and only IM success leads on to the main screen. One progress dialog covers the whole
 * chain and is closed on each failure branch or once the IM step answers.
 */
package com.gardevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.activity.main.ToolMain;
import com.gardevo.application.IntentToNext;
import com.gardevo.application.interface_app.InterFaceLoginIM;
import com.gardevo.base.BaseActivity;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.login.PackLoginDown;
import com.gardevo.util_ysy.http.login.PackLoginUp;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoDown;
import com.gardevo.util_ysy.http.search_my_info.PackSearchMyInfoUp;
import com.gardevo.utils.PreferencesUtil;

public class ActivityYSYLogin extends BaseActivity implements View.OnClickListener{
    private EditText account, password;
    private TextView login, register, froget_pwd;
    private CheckBox saveAccount;
    private ImageView see_password, imageviewgif;
    private View line_below_pwd, line_below_acc;
    private ImageView img_result_pwd, img_result_acc;
    private TextView copyright;
    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK is expected
     * to carry the name and password to log in with.
     */
    private int toRegister = 100;

    /**
     * Sends taps from seven views to onClick; must run after initView, because it dereferences the
     * views looked up there.
     */
    private void initEvent() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        see_password.setOnClickListener(this);
        img_result_pwd.setOnClickListener(this);
        img_result_acc.setOnClickListener(this);
        froget_pwd.setOnClickListener(this);
        copyright.setOnClickListener(this);
    }

    private void initView() {
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);

        saveAccount = findViewById(R.id.save_account);

        login = findViewById(R.id.login);
        register = findViewById(R.id.register);

        see_password = findViewById(R.id.see_password);
        line_below_pwd = findViewById(R.id.line_below_pwd);
        line_below_acc = findViewById(R.id.line_below_acc);

        img_result_pwd = findViewById(R.id.img_result_pwd);
        img_result_acc = findViewById(R.id.img_result_acc);

        copyright = findViewById(R.id.copyright);
        imageviewgif = findViewById(R.id.imageviewgif);
        froget_pwd = findViewById(R.id.froget_pwd);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // 黑色模式
        setBlackFull();
       setContentView(R.layout.activity_login_sys);
        initView();
        initEvent();

        Glide.with(this).load("file:///android_asset/login_top_gif.gif").into(imageviewgif);
        // The eye icon's selected state means the password is masked; onClick flips the flag and
        // the transformation method together.
        see_password.setSelected(true);
        // Attached only to the password field, so the button state is recomputed when the password
        // changes, using the current text of both fields.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = password.getText().toString().trim();
                String acc = account.getText().toString().trim();

                // Both values are trimmed first: for example, account "abc" with password "   "
                // gives an empty pwd, so the button stays disabled with the inactive background.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(acc)) {
                    login.setEnabled(false);
                    login.setBackgroundResource(R.drawable.fill_shape_login_4);
                } else {
                    login.setEnabled(true);
                    login.setBackgroundResource(R.drawable.fill_shape_login_click_4);
                }
            }
        });
        // The account is restored before the password on purpose: setting the saved password below
        // fires the watcher, which then sees both fields filled and enables the login button.
        String AccStr = PreferencesUtil.getStringAttr("PJIM_ACCOUNT");
        if (!TextUtils.isEmpty(AccStr)) {
            account.setText(AccStr);
        }

        // "rem" is the flag written by the remember checkbox. When it is false, a password stored
        // earlier stays in preferences but is not put into the field.
        boolean rem = PreferencesUtil.getBooleanAttr("rem", false);
        if(rem){
            String PwdStr = PreferencesUtil.getStringAttr("PJIM_PASSWORD");
            if (!TextUtils.isEmpty(PwdStr)) {
                password.setText(PwdStr);
            }
        }

        // The clear icons stay hidden until their field gains focus; the focus listeners below
        // show them and recolour the underline.
        img_result_acc.setVisibility(View.GONE);
        img_result_pwd.setVisibility(View.GONE);

        account.setOnEditorActionListener(textEvent);
        password.setOnEditorActionListener(textEvent);

        account.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    img_result_acc.setVisibility(View.VISIBLE);
                    line_below_acc.setBackgroundResource(R.color.bg_line_focus);
                }else{
                    img_result_acc.setVisibility(View.GONE);
                    line_below_acc.setBackgroundResource(R.color.bg_line_focu_false);
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    line_below_pwd.setBackgroundResource(R.color.bg_line_focus);
                    img_result_pwd.setVisibility(View.VISIBLE);
                }else {
                    img_result_pwd.setVisibility(View.GONE);
                    line_below_pwd.setBackgroundResource(R.color.bg_line_focu_false);
                }
            }
        });
        // The span covers indices 10 up to 14 (end excluded), the last four characters of this
        // fourteen-character sentence; changing the text means moving these indices.
        SpannableString ss = new SpannableString("登录即代表阅读并同意服务条款");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cropyrith_end_color)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        copyright.setText(ss);
        copyright.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener is registered before setChecked, so restoring a true flag (a change from
        // unchecked) writes the same value back to "rem".
        saveAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.setBooleanAttr("rem", isChecked);
            }
        });
        saveAccount.setChecked(PreferencesUtil.getBooleanAttr("rem", false));


    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the progress dialog shows, so the login chain cannot be left
        // midway.
        if(progressIsShow()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login: {
                LoginClick();
            }break;
            case R.id.register: {
                ActivityWebTitle.toWebTitle(this, "https://app.portal.example/h/BUSIMANAGE_ZDJ5RY10", "");
            }break;
            // Selected means masked: tapping a selected icon deselects it and shows plain text,
            // and tapping again re-masks it.
            case R.id.see_password: {
                if(see_password.isSelected()){
                    see_password.setSelected(false);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    see_password.setSelected(true);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }break;
            case R.id.img_result_acc: {
                // Clearing the field fires the watcher for the password field, which disables the
                // login button.
                account.setText("");
            }break;
            case R.id.img_result_pwd: {
                password.setText("");
            }break;
            case R.id.froget_pwd:{
                ActivityWebTitle.toWebTitle(this, "https://app.portal.example/h/IPLATFORM_E5DB3870", "");
            }break;
            case R.id.copyright: {
                ActivityWebTitle.toWeb(this, "https://app.portal.example/h/IPLATFORM_B41473B6?agreementCode=G20170005");
            }break;
        }
    }

    /**
     * Uses the same trimmed-emptiness rule as the text watcher, but reports which field is missing
     * with a toast before any request starts.
     */
    private void LoginClick() {
        String acc = account.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(acc)) {
            Toast.makeText(this, "请输入帐号", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        // Arguments go in the order password, then account, matching loginYsy's parameter order.
        loginYsy(pwd,acc);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with the matching request code is handled; if either extra is
        // empty, the fields are left untouched and no login starts.
        if(toRegister == requestCode && resultCode == Activity.RESULT_OK){
            String name = data.getStringExtra("name");
            String pwd = data.getStringExtra("pwd");

            if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)){
                account.setText(name);
                password.setText(pwd);
                // Reuses the normal click path, so the prefilled values pass the same checks
                // before loginYsy runs.
                LoginClick();
            }
        }
    }
    // Logs in, then fetches the user's info, then logs in to IM
    public void loginYsy(final String pwd, final String acc){
        showProgressDialog("");
        // The account is saved before the request, so it is prefilled on the next launch even if
        // this attempt fails.
        PreferencesUtil.setStringAttr("PJIM_ACCOUNT", acc);
        PackLoginUp up = new PackLoginUp();
        up.password = pwd;
        up.userCode = acc;
        up.start(new PackLoginDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown down) {
                // Code 0 means success. Any other code closes the dialog and shows the server's
                // error text.
                if(down.code == 0){
                    // The password is stored only after a successful login with the box ticked.
                    // Unticking later clears "rem" but leaves any stored password in place.
                    if(saveAccount.isChecked()){
                        PreferencesUtil.setStringAttr("PJIM_PASSWORD", pwd);
                    }

                    PackLoginDown downL = (PackLoginDown)down;
                    // The token is saved before the user-info request starts, and loginIm later
                    // reads the token held by ConfigAppInfo.
                    ConfigAppInfo.getInstance().saveTokenId(downL.token);
                    new PackSearchMyInfoUp().start(new PackSearchMyInfoDown(), new HttpRunable.HttpListener() {
                        @Override
                        public void result(PackHttpDown down) {
                            // The response is cast before its code is checked; a non-zero code
                            // ends the chain with a toast after the dialog closes.
                            PackSearchMyInfoDown downM = (PackSearchMyInfoDown)down;
                            if(downM.code == 0){
                                ConfigAppInfo.getInstance().setUserInfo(downM.userInfo);
                                // The user id comes from the info just stored, so the IM login
                                // only runs after both HTTP steps succeed.
                                loginIm(downM.userInfo.userId, ConfigAppInfo.getInstance().token);
                            }else {
                                closeProgressDialog();
                                showTaost("用户信息获取失败，请稍后再试");
                            }
                        }
                    });



                }else {
                    closeProgressDialog();
                    showTaost(down.errStr);
                }
            }
        });
    }
    /**
     * Final step of the chain. It always dismisses the progress dialog, then either opens the main
     * screen or shows the IM error message.
     */
    public void loginIm(String userId, String token){
        ConfigAppInfo.getInstance().loginIm(userId, token, new InterFaceLoginIM() {
            @Override
            public void loginSucc(boolean succ, String msgError) {
                // Closing the dialog before branching means both success and failure dismiss it.
                closeProgressDialog();
                if (succ) {
                    // The IM callback's thread is not fixed here, so navigation and finishing the
                    // activity are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The main-button configuration is requested first; its result object
                            // is ignored, and navigation waits for the callback.
                            ToolMain.getInstance().getMianBtn(new IntenerGetConfig() {
                                @Override
                                public void result(Object obj) {
                                    IntentToNext.intentToMain(ActivityYSYLogin.this);
                                    // Finishing removes the login screen from the back stack, so
                                    // back from the main screen does not return here.
                                    ActivityYSYLogin.this.finish();
                                }

                            });

                        }
                    });

                }else{
                    // On failure the screen stays open with its fields filled, so the user can
                    // retry.
                    showTaost(msgError);
                }
            }
        });
    }
}
