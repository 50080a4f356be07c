/*
 * Settings screen: initView looks up each row by id, initEvent points every row at the single
 * onClick, and onClick dispatches on the clicked view's id. Most rows just start another screen.
 * The cache row clears Glide's memory cache on the UI thread, deletes the app file root on a
 * worker thread, then closes the progress dialog through handlerClean. The logout row shows a
 * confirmation dialog that is built once and reused. A confirmed logout sends a request whose
 * success signs out the PIM client and replaces this screen with the login screen.
 */
package com.gardevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.sys_view.DialogListener;
import com.gardevo.sys_view.DialogStyleMy;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.login_out.PackLoginOutDown;
import com.gardevo.util_ysy.http.login_out.PackLoginOutUp;
import app.util.DensityUtil;
import com.gardevo.utils.ToolFile;

import java.io.File;

public class ActivitySet extends ActivitySubBase implements View.OnClickListener {

    RelativeLayout layout_set_com;
    RelativeLayout layout_remind;
    RelativeLayout layout_set_private;
    RelativeLayout layout_set_notifi_msg;
    RelativeLayout loginOut;
    RelativeLayout layout_safe;
    RelativeLayout layout_about;
    RelativeLayout cleanMonery;
    public void toRemind(){
        Intent intent = new Intent(this, ActivityRemind.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTitleText("设置");
        // initView must run before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView fills; the reverse order would throw a NullPointerException.
        initView();
        initEvent();
    }
    private void initEvent() {
        layout_remind.setOnClickListener(this);
        layout_set_notifi_msg.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        layout_safe.setOnClickListener(this);
        layout_set_private.setOnClickListener(this);
        layout_set_com.setOnClickListener(this);
        cleanMonery.setOnClickListener(this);
    }

    private void initView() {
        cleanMonery = findViewById(R.id.cleanMonery);
        layout_set_com = findViewById(R.id.layout_set_com);
        layout_set_private = findViewById(R.id.layout_set_private);
        layout_safe = findViewById(R.id.layout_safe);
        layout_set_notifi_msg = findViewById(R.id.layout_set_notifi_msg);
        layout_remind = findViewById(R.id.layout_remind);
        loginOut = findViewById(R.id.loginOut);
        layout_about = findViewById(R.id.layout_about_ysy);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cleanMonery:
                showProgressDialog("");
                // Glide's clearMemory must be called on the main thread, so only the disk deletion
                // is moved to the worker thread below.
                Glide.get(getBaseContext()).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = ToolFile.getFileRoot(getBaseContext());
                        File file = new File(path);
                        // The boolean from deleteDir is not checked, so the dialog is closed
                        // whether or not every file was removed.
                        deleteDir(file);
                        // Posting through handlerClean moves the dialog close back to the main
                        // thread, since UI calls cannot be made from this worker thread.
                        handlerClean.sendEmptyMessage(0);
                    }
                }).start();

                break;
            case R.id.layout_about_ysy:
                Intent  intent1 = new Intent(this,AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_remind:
                toRemind();
                break;
            case R.id.layout_safe:
                Intent  intent2 = new Intent(this,ActiityAccountSafe.class);
                startActivity(intent2);
                break;

            case R.id.layout_set_com:
                Intent it = new Intent(this,ActivitySetCom.class);
                startActivity(it);
                break;
            case R.id.layout_set_notifi_msg:
                Intent it0 = new Intent(this,ActivityReceiveMsgNoti.class);
                startActivity(it0);
                break;
            case R.id.layout_set_private:
                Intent it1 = new Intent(this,ActivitySetPrivate.class);
                startActivity(it1);
                break;
            case R.id.loginOut:
                outAppClick();
                break;
        }
    }

    /**
     * Created on the first logout click and kept, so later clicks show the same dialog without
     * rebuilding its view.
     */
    private DialogStyleMy dialogOutApp;
    private void outAppClick() {
        if (dialogOutApp == null){
            TextView textView = new TextView(this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, DensityUtil.dp2px(this, 30),0,DensityUtil.dp2px(this, 30));
            textView.setText("是否退出登录？");
            dialogOutApp = new DialogStyleMy(this, textView, "取消", "退出登录", new DialogListener() {
                @Override
                public void click(String content) {
                    // The dialog is dismissed for either button; the content string is compared
                    // with the confirm button's label, and only that match starts the logout
                    // request.
                    dialogOutApp.dismiss();
                    if (content.equals("退出登录")){
                        loginOut();
                    }
                }
            });
            dialogOutApp.setTitle("退出登录");
        }
        dialogOutApp.show();
    }


    private void loginOut(){
        // The progress dialog is closed only on failure; on success the activity finishes instead.
        showProgressDialog("");
        new PackLoginOutUp().start(new PackLoginOutDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown loginOutDown) {
                // A code of 0 counts as success: the PIM client session is ended, the login screen
                // is started, and this activity is finished so it leaves the back stack.
                if (loginOutDown.code == 0){
                    PIMManager.getInstance().getClientService().Logout();
                    // 退出
                    Intent intentOut = new Intent(ActivitySet.this, ActivityYSYLogin.class);
                    startActivity(intentOut);
                    ActivitySet.this.finish();
                }else {
                    // On failure the dialog closes and the server's errStr is shown as a toast,
                    // leaving the user on this screen.
                    closeProgressDialog();
                    showTaost(loginOutDown.errStr);
                }
            }
        });
    }

    /**
     * The field is initialised while the activity is constructed on the main thread, so this
     * no-argument Handler is bound to the main looper and handleMessage runs there. The message's
     * what value is never read.
     */
    private Handler handlerClean = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProgressDialog();
        }
    };

    /**
     * Deletes depth first: each child is removed before its parent, because File.delete fails on a
     * non-empty directory. For a root holding folder a with file x, the calls delete a/x, then a,
     * then the root itself, so the root directory goes too. The first failed delete returns false
     * at once and leaves the remaining entries in place. A plain file skips the loop and is
     * deleted directly.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

}
