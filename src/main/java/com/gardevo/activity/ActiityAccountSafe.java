/*
 * Shows the account settings screen with the current user name, and lets the user change that name
 * or open a web page for the password. The name shown comes from the cached user info in
 * ConfigAppInfo. Tapping the safety row opens an edit dialog prefilled with the current name.
 * Confirming sends the trimmed name to the server, and only a success code writes it back into the
 * cache and the on-screen label.
 */
package com.gardevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoDown;
import com.gardevo.util_ysy.http.change_user_info.PackChangeUserInfoUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

public class ActiityAccountSafe extends ActivitySubBase implements View.OnClickListener {

    RelativeLayout layout_pwd,layout_safe;
    /**
     * Kept as a field so the dialog's own listener can reach the dialog and dismiss it.
     */
    DialogStyleMy dialogKicOutStyleMy2;
    EditText editCode;
    TextView userNick;
    TextView teamInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        setTitleText("帐号与安全");
        initView();
        initEvent();
    }

    private void initView() {
        layout_pwd =findViewById(R.id.layout_pwd);
        layout_safe = findViewById(R.id.layout_safe);
        userNick = findViewById(R.id.userNick);
        // Filled once at creation, and refreshed after a rename only by the success branch of
        // chagnename.
        userNick.setText(""+ ConfigAppInfo.getInstance().getUserInfo().userName);
    }

    private void initEvent() {
        layout_pwd.setOnClickListener(this);
        layout_safe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two rows share this listener and are told apart by view id.
        switch (v.getId()){
            case R.id.layout_pwd:
                ActivityWebTitle.toWeb(this,"https://app.company.example/h/IPLATFORM_E5DB3870");
                break;
            case R.id.layout_safe:
                chagnename();
                break;
        }
    }

    /**
     * Builds a fresh dialog view on every call and points editCode and teamInformation at it. The
     * network callback below therefore reads and updates the views of the latest dialog.
     */
    public void chagnename(){
        View viewQr= LayoutInflater.from(this).inflate(R.layout.dialog_ex_code,null);
        editCode = viewQr.findViewById(R.id.edit_code);
        teamInformation = viewQr.findViewById(R.id.teamInformation);
        teamInformation.setText("");
        editCode.setText(ConfigAppInfo.getInstance().getUserInfo().userName);
        // The listener receives the label of the button that was pressed, and "确定" is the confirm
        // label passed here.
        dialogKicOutStyleMy2=new DialogStyleMy(this, viewQr, "确定", "取消", "", new DialogListener() {
            @Override
            public void click(String s) {
                // The dialog closes for either button, so after an empty-name toast the user has
                // to reopen it.
                dialogKicOutStyleMy2.dismiss();
                if(s.equals("确定")){
                    String strCode=editCode.getText().toString().trim();
                    // Trimming comes first, so input of only spaces counts as empty and nothing is
                    // sent.
                    if(TextUtils.isEmpty(strCode)){
                        showTaost("请输入名称");
                    }else{
                        PackChangeUserInfoUp packUp=new PackChangeUserInfoUp();
                        packUp.reqUserId= ConfigAppInfo.getInstance().getUserInfo().userId;
                        packUp.userName=strCode;
                        packUp.start(new PackChangeUserInfoDown(), new HttpRunable.HttpListener() {
                            @Override
                            public void result(PackHttpDown down) {
                                // A code of 0 means success. On any other code the cached name and
                                // the label keep their old value, and the server's error text is
                                // shown.
                                if(down.code==0){
                                    ConfigAppInfo.getInstance().getUserInfo().userName=strCode;
                                    userNick.setText(""+ ConfigAppInfo.getInstance().getUserInfo().userName);
                                }else{
                                    showTaost(down.errStr);
                                }
                            }
                        });
                    }
                }
            }
        });
        dialogKicOutStyleMy2.show();
    }
}
