/*
 * Runs the settings hub. Most rows only open other settings screens, while logout shows a reusable
 * confirmation dialog handled by LogoutDialogListener. Cache cleaning first clears Glide's memory
 * cache on the main thread, then deletes the "alldataroot/file/" external directory on a
 * background thread, then posts to closeHandler so the progress dialog is dismissed back on the
 * main thread. The screen is registered on EventBus from onCreate to onDestroy, and any posted
 * MarkerModel finishes it.
 */
package com.gardevo.activity.set_pack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.ActivityReceiveMsgNoti;

import app.base.BaseActivity;
import app.util.DensityUtil;
import app.model.MarkerModel;
import app.ui.settings.LogoutDialogListener;
import app.ui.dialog.ThreeButtonDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

// 设置界面
public class ActivitySet extends BaseActivity implements View.OnClickListener {
    public RelativeLayout cleanMoneryLayout,setComLayout,privateLayout, remindLayout, notifiMsgLayout,loginOutLayout,aboutLayout, safeLayout;
    public ThreeButtonDialog logoutDialog;

    /**
     * Any message closes the progress dialog; its what value is ignored. This lets the background
     * cleaner end the dialog on the main thread.
     */
    public Handler closeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProgressDialog();
        }
    };
    /**
     * A static entry point that only forwards to the instance method.
     */
    public static boolean deleteCache(ActivitySet activity, File file) {
        return activity.deleteRecursively(file);
    }
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. For file/a/b.txt,
     * it deletes b.txt, then a, then file. It returns false at the first failure and leaves later
     * entries in place.
     */
    public final boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursively(new File(file, files[i])))
                    return false;
            }
        }
        // Also removes the starting directory itself, so after a clean the folder is gone until it
        // is created again.
        return file.delete();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTitleText(getString(R.string.set));
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so keep both calls matched.
        EventBus.getDefault().register(this);

        cleanMoneryLayout = (RelativeLayout) findViewById(R.id.cleanMonery);
        setComLayout = (RelativeLayout) findViewById(R.id.layout_set_com);
        privateLayout = (RelativeLayout) findViewById(R.id.layout_set_private);
        safeLayout = (RelativeLayout) findViewById(R.id.layout_safe);
        notifiMsgLayout = (RelativeLayout) findViewById(R.id.layout_set_notifi_msg);
        remindLayout = (RelativeLayout) findViewById(R.id.layout_remind);
        loginOutLayout = (RelativeLayout) findViewById(R.id.loginOut);
        aboutLayout = (RelativeLayout) findViewById(R.id.layout_about_ysy);

        remindLayout.setOnClickListener(this);
        notifiMsgLayout.setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        safeLayout.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        setComLayout.setOnClickListener(this);
        cleanMoneryLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MarkerModel posted on the default bus closes this screen, whatever its contents.
     */
    @Subscribe
    public void finishMain(MarkerModel model) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cleanMonery:
                showProgressDialog("");
                // 清理图片缓存和本地文件目录
                Glide.get(ActivitySet.this.getBaseContext()).clearMemory();
                new Thread(new Runnable(){
                    @Override
                    public void run() {

                        String str = ActivitySet.this.getBaseContext().getExternalFilesDir("alldataroot").getPath()+"/file/";
                        File file =new File(str);
                        // Creating a missing directory means deletion always has a target.
                        // closeHandler is signalled whether or not deletion succeeded.
                        if (!file.exists()){
                            file.mkdirs();
                        }
                        file = new File(str);
                        deleteCache(ActivitySet.this,file);

                        closeHandler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case R.id.layout_remind:
                startActivity(new Intent(this, ActivityRemind.class));
                break;
            case R.id.layout_set_notifi_msg:
                startActivity(new Intent(this, ActivityReceiveMsgNoti.class));
                break;
            case R.id.loginOut://确认退出登录
                // Built once and reused on later taps. The buttons are labelled cancel and logout,
                // in that order.
                if (logoutDialog == null){
                    TextView dialogView = new TextView(this);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogView.setLayoutParams(params);
                    dialogView.setGravity(Gravity.CENTER);
                    dialogView.setPadding(0, DensityUtil.dp(this,30),0,DensityUtil.dp(this,30));
                    dialogView.setText(getString(R.string.isLoginOut));
                    logoutDialog = new ThreeButtonDialog(ActivitySet.this,dialogView,getString(R.string.cancel), getString(R.string.btnloginout), new LogoutDialogListener(ActivitySet.this));
                    logoutDialog.titleView.setText(getString(R.string.btnloginout));
                }
                logoutDialog.show();
                break;
            case R.id.layout_about_ysy://关于
                startActivity(new Intent(ActivitySet.this, AboutActivity.class));
                break;
            case R.id.layout_safe://账户安全
                startActivity(new Intent(this,ActiityAccountSafe.class));
                break;
            case R.id.layout_set_private://隐私
                startActivity(new Intent(this,ActivitySetPrivate.class));
                break;
            case R.id.layout_set_com://通用
                startActivity(new Intent(this,ActivitySetCom.class));
        }
    }
}
