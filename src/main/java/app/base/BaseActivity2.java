/*
 * Base activity holding shared helpers: a bottom popup list built once and reused, a single
 * loading dialog kept in a field, an editor listener that swallows Enter, a screen aspect-ratio
 * check, and reflective status-bar text color tweaks for two vendor-specific window APIs. The
 * popup methods share popupWindowBase, listContentBase, adapterPopBase and dataListBase, which are
 * built on the first showPopWindow call and reused after that. The dialog methods share
 * progressDialog, which closeProgressDialog sets to null so the next showProgressDialog makes a
 * fresh one. onResume tells the IM client service that the network is up whenever the application
 * flag says the IM link is down.
 */
package app.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.toolmvplibrary.activity_root.ActivityRoot;
import com.toolmvplibrary.activity_root.RootPresenter;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import com.gardevo.dialog.LoadingDialog;
import app.listener.ItemActionListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类
 */
public class BaseActivity2 extends ActivityRoot {

    /**
     * Single loading dialog shared by showProgressDialog, closeProgressDialog and progressIsShow;
     * it is null until first shown and is reset to null on close.
     */
    public LoadingDialog progressDialog;
    public PopupWindow popupWindowBase;
    /**
     * Receives popup item clicks. Each showPopWindow call replaces it, and the click handler reads
     * this field at click time, so the most recent listener wins even though the handler is
     * created only once.
     */
    public ItemActionListener interListener;
    public SimpleTextAdapter adapterPopBase;
    public ListView listContentBase;
    public View rootView;
    public TextView toCancelBase;

    public void logoutOnAcitivty() {
        PIMManager.getInstance().getClientService().UnRegPushAndroid();
    }

    /**
     * Consumes the Enter key by returning true. Editor actions that arrive without a
     * KeyEvent (event null) return false and keep their default handling.
     */
    public TextView.OnEditorActionListener textEvent = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            try {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    @Override
    public RootPresenter setPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to any screen while the flag is false sends the
        // network-up notice again.
        if (!PJIMApplication.isImConnected) {
            PIMManager.getInstance().getClientService().NotifyNetworkStatus(true);
        }
    }


    /**
     * 显示 PopupWindow
     */
    public void showPopWindow(View parentView, List<String> lstData, ItemActionListener interListener) {
        this.interListener = interListener;
        // The popup views, adapter and listeners are built only once; later calls skip this block
        // and only swap the data and the listener.
        if (popupWindowBase == null) {
            popupWindowBase = new PopupWindow(BaseActivity2.this);
            View popView = LayoutInflater.from(BaseActivity2.this).inflate(R.layout.popupwindow_base, null);
            rootView = popView.findViewById(R.id.rootView);
            listContentBase = (ListView) popView.findViewById(R.id.listContent);
            toCancelBase = (TextView) popView.findViewById(R.id.toCancel);
            popupWindowBase.setContentView(popView);
            popupWindowBase.setOutsideTouchable(true);
            // The background drawable is set together with setOutsideTouchable so that touches
            // outside the content can dismiss the window.
            popupWindowBase.setBackgroundDrawable(new BitmapDrawable());
            // The full-screen size makes rootView cover the screen, so a tap anywhere off the list
            // lands on rootView and dismisses the popup.
            popupWindowBase.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindowBase.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindowBase.setOutsideTouchable(true);
            // The adapter holds dataListBase itself, so refilling that list and calling
            // notifyDataSetChanged below is how new items reach the popup.
            adapterPopBase = new SimpleTextAdapter(dataListBase);
            listContentBase.setAdapter(adapterPopBase);
            listContentBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindowBase.dismiss();
                    if (BaseActivity2.this.interListener != null) {
                        // Passes the clicked row position; the second argument is always 0 here.
                        BaseActivity2.this.interListener.onItemAction(position, 0);
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowBase.dismiss();
                }
            });
            toCancelBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowBase.dismiss();
                }
            });
        }
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // keeps a reference to it; a null lstData makes addAll throw.
        this.dataListBase.clear();
        this.dataListBase.addAll(lstData);
        adapterPopBase.notifyDataSetChanged();
        popupWindowBase.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Backing list for adapterPopBase; it is created at construction, so it exists before the
     * first showPopWindow call.
     */
    public List<String> dataListBase = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showProgressDialog(String message) {
        try {
            // A dialog already on screen is left as it is, so a second call does not update its
            // message.
            if (progressDialog != null && progressDialog.isShowing()) return;
            if (this.isDestroyed()) return;
            if (progressDialog == null) progressDialog = new LoadingDialog(this);
            // A null or empty message leaves the dialog's text untouched; because
            // closeProgressDialog discards the dialog, a newly created one keeps whatever
            // LoadingDialog sets up.
            if (!TextUtils.isEmpty(message)) {
                if (TextUtils.isEmpty(message)) {
                    progressDialog.messageView.setVisibility(View.GONE);
                } else {
                    progressDialog.messageView.setVisibility(View.VISIBLE);
                }
                progressDialog.messageView.setText(message);
            }
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeProgressDialog() {
        // After destroy the method returns before the field is cleared, so progressDialog keeps
        // its old reference.
        if (this.isDestroyed()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgressDialog builds a
        // new instance.
        progressDialog = null;
    }

    /**
     * 隐藏键盘
     */
    public void hitSoftWindow() {
        hitKeyBox();
    }


    /**
     * 按屏幕宽高比获取屏幕类型
     *
     * @return 宽高比小于 9/17 返回 1，否则返回 2
     */
    public int getScreentype() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //x和y轴的像素点
        float x = (float) dm.widthPixels;
        float y = (float) dm.heightPixels;
        float sh = x / y;
        // The threshold is 9/17 ≈ 0.5294. A 1080x2160 screen gives 0.5 and returns 1; 1080x1920
        // gives 0.5625 and returns 2. In landscape the width exceeds the height, the ratio passes
        // 1, and the result is 2.
        if (sh < 0.5294117647058823529411764705882353f) {
            return 1;
        }
        return 2;
    }

    /**
     * Closes the dialog as a side effect: it returns true after dismissing a dialog that was
     * showing, and returns false with nothing changed otherwise.
     */
    public boolean progressIsShow() {
        if (progressDialog != null && progressDialog.isShowing()) {
            closeProgressDialog();
            return true;
        }
        return false;
    }

    /**
     * MIUI 通过反射，将状态栏文字颜色改为黑色
     */
    public static void processMIUI(boolean dark, Activity activity) {
        // setExtraFlags is looked up on the window's runtime class, not on Window. Where the named
        // class, field or method does not exist, the lookup throws, the catch prints the error,
        // and the window is left unchanged.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // The first argument gives the new bits and the second selects which bits change,
                // so (flag, flag) sets the bit and (0, flag) clears it.
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flyme 通过反射，修改状态栏内容颜色
     */
    public static void processFlyMe(boolean dark, Activity activity) {
        WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(winParams);
            Field meizuFlags = instance.getDeclaredField("meizuFlags");
            // The flags field is opened for access before it is read or written.
            meizuFlags.setAccessible(true);
            // The bit is toggled on the current value so that other bits survive: with origin
            // 0b0101 and value 0b0010, dark gives 0b0111 and light gives 0b0101.
            int origin = meizuFlags.getInt(winParams);
            if (dark) {
                meizuFlags.set(winParams, origin | value);
            } else {
                meizuFlags.set(winParams, origin & (~value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
