/*
 * Changes the user's password from three fields: the old password, the new one and its
 * confirmation. Checks run in order on the trimmed input, and the first one that fails shows a
 * toast and stops. Only the old and new passwords are sent with the user id. On success the screen
 * closes; otherwise the server's error text is shown.
 */
package com.gardevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.util_ysy.http.change_pwd.PackChangePwdDown;
import com.gardevo.util_ysy.http.change_pwd.PackChangePwdUp;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

public class ActivityChangePwd extends ActivitySubBase {
    private Button commitNewPwd;
    /**
     * Old password, new password and confirmation, in that order.
     */
    private EditText account1,account2,account3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        commitNewPwd=findViewById(R.id.commitNewPwd);
        account1=findViewById(R.id.account1);
        account2=findViewById(R.id.account2);
        account3 = findViewById(R.id.account3);
    }

    private void initData(){
        setTitleText("修改密码");

    }

    private void initEvent(){
        commitNewPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String one = account1.getText().toString().trim();
                String two = account2.getText().toString().trim();
                String three = account3.getText().toString().trim();
                // Empty checks come before the length and match checks, so a blank field is
                // reported first.
                if(TextUtils.isEmpty(one)){
                    showTaost("请输入原密码");
                    return;
                }
                if(TextUtils.isEmpty(two)){
                    showTaost("请输入新密码");
                    return;
                }
                if(TextUtils.isEmpty(three)){
                    showTaost("请确认密码");
                    return;
                }
                // The new password needs at least 6 characters after trimming. For example,
                // "12345" is rejected and "123456" passes.
                if(two.length() < 6){
                    showTaost("请大于6位数的密码");
                    return;
                }
                // The match is checked on the trimmed strings, so spaces at either end do not
                // count.
                if(!two.equals(three)){
                    showTaost("请确认两次输入的密码是一致");
                    return;
                }
                showProgressDialog("");
                PackChangePwdUp packChangePwdUp = new PackChangePwdUp();
                packChangePwdUp.imUserId = ConfigAppInfo.getInstance().getUserInfo().userId;
                packChangePwdUp.newpsw = two;
                packChangePwdUp.oldpsw = one;
                packChangePwdUp.start(new PackChangePwdDown(), new HttpRunable.HttpListener() {
                    @Override
                    public void result(PackHttpDown down) {
                        // The progress dialog closes before the code is checked, so it disappears
                        // on failure as well.
                        closeProgressDialog();
                        if(down.code == 0){
                            showTaost("修改完成");
                            finish();
                        }else{
                            showTaost(down.errStr);
                        }
                    }
                });
            }
        });
    }
}
