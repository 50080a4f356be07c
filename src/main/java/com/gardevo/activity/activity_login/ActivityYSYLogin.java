/*
 * Runs a login screen that keeps the login button enabled only while both the account and password
 * fields hold text, prefills them from saved preferences, and sends a LoginRequest whose outcome
 * is handled by LoginCallback. Clicks on the wired views all go through one onClick switch, which
 * also opens web pages for the agreement, password recovery and registration. A hidden icon counts
 * taps and, after ten taps with no gap of three seconds or more, flips PJIMApplication.isDebug,
 * stores it and closes the screen. Data directories are created on start and again before each
 * login. A result with request code 100 can fill in the credentials and log in at once.
 */
package com.gardevo.activity.activity_login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;
import com.gardevo.application.PJIMApplication;

import app.util.FileUtils;

import app.util.StringHelper;
import app.base.BaseActivity2;
import app.businesscard.ServerUrls;
import app.login.EnterMainTask;
import app.login.LoginCallback;
import app.login2.LoginRequest;
import app.login2.LoginResponse;
import app.util.PrefsUtils;

import java.io.File;
import com.bumptech.glide.Glide;

public class ActivityYSYLogin extends BaseActivity2 implements View.OnClickListener {


    /**
     * 切换服务器
     */
    public int debugClickCount = 0;
    /**
     * Any message resets the tap counter. onClick reposts message 0 with a 3000 ms delay after
     * each tap below ten, so the count survives only while taps come less than three seconds
     * apart. Example: taps at 0 s, 1 s and 2 s give a count of 3, but a pause until 5.1 s lets the
     * message fire, and the next tap starts again from 1.
     */
    public Handler debugHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            debugClickCount = 0;
        }
    };
    public ImageView debugToggleIcon;//切换服务


    /**
     * Only results that carry this code and RESULT_OK are acted on in onActivityResult.
     */
    public int loginRequestCode = 100;
    //账号 密码 记住账号
    public EditText accountInput, passwordInput;
    public CheckBox saveAccountBox;

    public TextView loginButton;//登陆按钮

    public TextView registerButton;//注册按钮

    public ImageView seePasswordIcon;//是否显示密码

    public View passwordLine, accountLine;

    public ImageView passwordClearIcon, accountClearIcon;

    public TextView copyrightText;

    public ImageView loadingGifImage;

    public TextView forgetPwdText;

    /**
     * 在主线程中执行进入主界面的任务
     */
    public static void enterMain(ActivityYSYLogin login) {
        // Static and takes the activity explicitly, so it can be called from any thread while the
        // task still runs on the UI thread.
        login.runOnUiThread(new EnterMainTask(login));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBlackFull();
        setContentView(R.layout.activity_login_sys);
        debugToggleIcon = findViewById(R.id.changeToDebug);
        accountInput = findViewById(R.id.account);
        passwordInput = findViewById(R.id.password);
        saveAccountBox = findViewById(R.id.save_account);
        loginButton = findViewById(R.id.login);//登陆按钮
        registerButton = findViewById(R.id.register);//注册按钮

        seePasswordIcon = findViewById(R.id.see_password);//密码显示按钮
        passwordLine = findViewById(R.id.line_below_pwd);
        accountLine = findViewById(R.id.line_below_acc);
        passwordClearIcon = findViewById(R.id.img_result_pwd);//清除密码
        accountClearIcon = findViewById(R.id.img_result_acc);//清除账号
        copyrightText = findViewById(R.id.copyright);
        loadingGifImage = findViewById(R.id.imageviewgif);//顶部gif
        forgetPwdText = findViewById(R.id.froget_pwd);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        seePasswordIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        accountClearIcon.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        copyrightText.setOnClickListener(this);
        debugToggleIcon.setOnClickListener(this);
        // Runs before any later step that may read or write files.
        createDataDirs();//创建文件夹
        //顶部的GIF
        Glide.with(this).load("file:///android_asset/login_top_gif.gif").into(loadingGifImage);

        // A selected icon means the password is masked. The see_password case in onClick reads
        // this flag to decide which way to switch.
        seePasswordIcon.setSelected(true);
        // Shared by both fields, and it rereads both on every edit, so changing either one updates
        // the button. It is registered before the saved credentials are set below, so those
        // setText calls fire it and the button matches the restored text.
        TextWatcher loginStateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = StringHelper.getText(passwordInput);
                String account = StringHelper.getText(accountInput);
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(account)) {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.fill_shape_login_4);
                } else {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.fill_shape_login_click_4);
                }
            }
        };
        passwordInput.addTextChangedListener(loginStateWatcher);
        accountInput.addTextChangedListener(loginStateWatcher);


        // Restores the account that doLogin stores before each request.
        String lastLoginUserName = PrefsUtils.getString("PJIM_ACCOUNT");
        if (!TextUtils.isEmpty(lastLoginUserName)) {
            accountInput.setText(lastLoginUserName);
        }
        // Read whatever the state of the remember box. An empty or missing value leaves the field
        // as the layout defines it.
        String lastLoginUserPwd = PrefsUtils.getString("PJIM_PASSWORD");

        if (!TextUtils.isEmpty(lastLoginUserPwd)) {
            passwordInput.setText(lastLoginUserPwd);
        }
        // The clear icons stay hidden until the focus listeners below show the one for the focused
        // field.
        accountClearIcon.setVisibility(View.GONE);
        passwordClearIcon.setVisibility(View.GONE);

        accountInput.setOnEditorActionListener(textEvent);
        passwordInput.setOnEditorActionListener(textEvent);

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountClearIcon.setVisibility(View.VISIBLE);
                    accountLine.setBackgroundResource(R.color.bg_line_focus);
                } else {
                    accountClearIcon.setVisibility(View.GONE);
                    accountLine.setBackgroundResource(R.color.bg_line_focu_false);
                }
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordLine.setBackgroundResource(R.color.bg_line_focus);
                    passwordClearIcon.setVisibility(View.VISIBLE);
                } else {
                    passwordClearIcon.setVisibility(View.GONE);
                    passwordLine.setBackgroundResource(R.color.bg_line_focu_false);
                }
            }
        });



        // Colours the part of the agreement text that matches the serviceRole string. Both indices
        // come from the same indexOf, so the span runs from the first match to its end. Example:
        // with a 20-character text and a 6-character name at index 14, the span covers [14, 20).
        String allCopyRightText = getString(R.string.agre_role);
        String lookCopyRightText = getString(R.string.serviceRole);
        SpannableString spanableInfoFlake = new SpannableString(allCopyRightText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.cropyrith_end_color));
        int startCopyRightIndex = allCopyRightText.indexOf(lookCopyRightText);
        int endIndexCopyRight = allCopyRightText.indexOf(lookCopyRightText);
        spanableInfoFlake.setSpan(span, startCopyRightIndex, endIndexCopyRight + lookCopyRightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyrightText.setText(spanableInfoFlake);
        copyrightText.setMovementMethod(LinkMovementMethod.getInstance());

        // Only stores the flag under "rem". Nothing here clears or saves the credentials when it
        // changes.
        saveAccountBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//记住账号密码
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsUtils.saveBoolean("rem", b);
            }
        });
        // This runs after the listener is attached. If the stored value differs from the box's
        // layout state, setChecked fires the listener, which writes back the same value.
        boolean isChecked = PrefsUtils.getBoolean("rem", false);

        saveAccountBox.setChecked(isChecked);

    }

    /**
     * 登陆
     */
    public final void doLogin() {
        // The username is checked first, then the password. Each empty field shows its own toast
        // and returns before any progress dialog appears.
        String username = StringHelper.getText(accountInput);
        String password = StringHelper.getText(passwordInput);

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(ActivityYSYLogin.this, getString(R.string.inputphone), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(ActivityYSYLogin.this, getString(R.string.inputpwd), Toast.LENGTH_LONG).show();
            return;
        }

        showProgressDialog("");
        // The account is saved before the request is sent, so it persists even if login fails. The
        // password is not stored here.
        PrefsUtils.saveString("PJIM_ACCOUNT", username);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.password = password;
        loginRequest.userCode = username;
        // The callback gets this activity and the plain password, which is how the result gets
        // back to this screen.
        loginRequest.send(new LoginResponse(), new LoginCallback(this, password));
    }

    /**
     * 系统需要一些数据文件夹 初始化一下
     */
    public final void createDataDirs() {
        // Makes three directories. Each is created with mkdirs only when missing, and the result
        // of mkdirs is ignored.
        File file;
        //所有数据根目录
        file = new File(this.getExternalFilesDir("alldataroot").getPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        //data 目录
        file = new File(FileUtils.getRootPath(this) + "data");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FileUtils.getDataPath());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. Other results only reach the base class.
        if (loginRequestCode == requestCode && resultCode == RESULT_OK) {
            String acc = data.getStringExtra("name");
            String pwd = data.getStringExtra("pwd");
            // Both extras must be non-empty. Otherwise the fields are left as they are and no
            // login starts.
            if (!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(pwd)) {
                accountInput.setText(acc);
                passwordInput.setText(pwd);
                doLogin();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the progress dialog is showing, so the screen stays open during
        // a login request.
        if (!progressIsShow())
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeToDebug:
                debugClickCount++;
                // The tenth tap within the window toggles the server flag and stores it under
                // "isDebug".
                if (debugClickCount >= 10) {//连续点击10次切换地址
                    PJIMApplication.isDebug = !PJIMApplication.isDebug;
                    PrefsUtils.saveBoolean("isDebug", PJIMApplication.isDebug);
                    if (PJIMApplication.isDebug){
                        showToast("\u5207\u6362\u6210\u6d4b\u8bd5\u5730\u5740");
                    }else {
                        showToast("\u5207\u6362\u6210\u6b63\u5f0f\u5730\u5740");
                    }
                    // The screen closes right after the switch.
                    finish();
                } else {//清除消息队列 三秒中内在10次才会切换
                    // Removing the pending message before reposting it restarts the three-second
                    // window on every tap.
                    debugHandler.removeMessages(0);
                    debugHandler.sendEmptyMessageDelayed(0, 3000);
                }
                break;
            case R.id.img_result_acc:
                accountInput.setText("");//清除account
                break;
            case R.id.img_result_pwd:
                passwordInput.setText("");//清除密码
                break;
            case R.id.see_password:
                //显示密码按钮
                if (seePasswordIcon.isSelected()) {//显示密码
                    seePasswordIcon.setSelected(false);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    seePasswordIcon.setSelected(true);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.copyright:
                // ServerUrls.appHost is read at click time, so the page uses whatever host is
                // current when tapped.
                ActivityWebTitle.toWeb(this, ServerUrls.appHost + "/h/IPLATFORM_B41473B6?agreementCode=G20170005");
                break;
            case R.id.login:
                // Directories are recreated before each attempt, in case they were removed after
                // onCreate.
                createDataDirs();
                doLogin();
                break;
            case R.id.froget_pwd://忘记密码
                ActivityWebTitle.toWebTitle(this, ServerUrls.appHost + "/h/IPLATFORM_E5DB3870", "");
                break;
            case R.id.register://注册
                // Registration and password recovery both open in the web screen with an empty
                // title argument.
                ActivityWebTitle.toWebTitle(this, ServerUrls.appHost + "/h/BUSIMANAGE_ZDJ5RY10", "");
                break;
        }
    }
}
