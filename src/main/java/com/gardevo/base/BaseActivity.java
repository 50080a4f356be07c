/*
 * Common activity base that makes the status bar transparent and edge-to-edge with dark icons on
 * create. It gives subclasses one loading dialog, a reused Toast posted through a Handler,
 * keyboard hiding, push token registration and a screen-shape test. onResume tells the chat client
 * the network is available whenever the app-wide netState flag is false. The dialog and Toast
 * belong to each activity, and closeProgressDialog drops the dialog so the next show builds a new
 * one.
 */
package com.gardevo.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.application.ConfigPath;
import com.gardevo.application.PJIMApplication;
import com.gardevo.dialog.LoadingDialog;
import com.gardevo.utils.ToolUpPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {
    private LoadingDialog progressDialog;
    private Toast toast;

    public TextView.OnEditorActionListener textEvent = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            try {
                // Editor actions from the soft keyboard can arrive with a null event, and those
                // return false so normal handling continues; only an Enter key event returns true
                // and is consumed.
                if (event == null) return false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    public void hitSoftWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when the keyboard service is inactive or no view has focus.
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBlackFull();
        // setSystemUiVisibility replaces the flags instead of adding to them, so after this call
        // the decor has LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN only; the transparent colour set by
        // setBlackFull remains.
        setAndroidNativeLightStatusBar(this, true);
    }

    public void setBlackFull() {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    public boolean progressIsShow() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // This is a check and a dismiss in one: true means a dialog was showing and it is now
            // closed.
            closeProgressDialog();

            return true;
        } else {
            return false;
        }
    }

    public void showProgressDialog(String content) {
        try {
            // Keeps a single visible dialog; content passed while one is showing is ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }

            // A dialog cannot be attached to a destroyed activity's window, so nothing is shown
            // then.
            if (isDestroyed()) {
                return;
            }

            if (progressDialog == null) {
                progressDialog = new LoadingDialog(BaseActivity.this);
            }
            // Null or empty content leaves the dialog's existing text.
            if (!TextUtils.isEmpty(content)) {
                progressDialog.setContent(content);
            }
            //点击窗口外部不可取消对话框
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the field makes the next showProgressDialog create a fresh LoadingDialog.
        progressDialog = null;
    }

    public void showTaost(String message) {
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("msg", message);
        msg.setData(b);
        // Posting through handlerShow lets any thread call this; the Toast is shown on the Looper
        // of the thread that created the activity.
        handlerShow.sendMessage(msg);
    }



    private Handler handlerShow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String m = msg.getData().getString("msg");
            // One Toast per activity: a later message replaces the text of the same Toast instead
            // of stacking new ones.
            if (toast == null) {
                toast = Toast.makeText(BaseActivity.this, m, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(m);
            }
            toast.show(); //显示Toast
        }
    };


    /**
     * 获取pushToken,并传到自己服务器
     */
    public void setTokenToService() {
        Log.i("znh_service", "get token and up start ");
        LogUtil.SaveLog("push", " only xiaomi push ");
        if (ConfigPath.isOnlyXiaoMi) {  // 只有小米,第三方的什么都不做,
            // Nothing is sent while the MiPush token is empty; PJIMApplication.userInfo must
            // already be set, because its uid becomes the alias before the token is uploaded.
            if (!TextUtils.isEmpty(PJIMApplication.pushTokenXiaoMi)) {   //小米推送
                //当前登录的用户uid作为别名,和接受推送的PushToken
                MiPushClient.setAlias(this, PJIMApplication.userInfo.uid + "", PJIMApplication.pushTokenXiaoMi);
                Log.i("znh_xiaomi", "up xiaomi push start");
                ToolUpPush.upServicePushTokenOnlyXiaomi(this);
            }
        }
    }

    private void getToken() {
    }

    public void logoutOnAcitivty() {
        // Unregisters Android push through the chat client service.
        PIMManager.getInstance().getClientService().UnRegPushAndroid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while the flag is false, reporting the network as available to the
        // client service.
        if(!PJIMApplication.netState) {//没有网络的时候先激活一次
            PIMManager.getInstance().getClientService().NotifyNetworkStatus(true);
        }
    }

    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // true gives dark icons on a light bar; false uses the stable layout flags and default
        // light icons.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 使用这个对魅族手机进行黑色字体的识别
     *
     * @param activity
     * @param dark
     * @return
     */
    private static boolean setFlymeLightStatusBar(Activity activity, boolean dark) {
        // Returns true only when both vendor-specific fields are found and written; on devices
        // without them getDeclaredField throws, and the method returns false with the window
        // unchanged.
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Only the dark-icon bit is set or cleared; the other bits in the flags field
                    // are preserved.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 按屏幕宽高比判断屏幕类型：1 全面屏，2 普通
     *
     * @return
     */
    public int getScreentype() {
        int screenType = -1;
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float scale =displayMetrics.density;
        int width = widthPixels;
        int height = heightPixels;
        // The threshold 9/17 is about 0.529. A 1080x2340 screen gives 0.462, so 1; 1080x1920 gives
        // 0.5625, so 2; in landscape the ratio exceeds 1, so 2. Both branches assign, so -1 is
        // never returned.
        if (((float) width / (float) height) < (9.0f / 17.0f)) {
            //全面屏
            screenType=1;
        } else {
            //普通
            screenType=2;
        }
        return screenType;
    }
}
