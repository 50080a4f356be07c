/*
 * Runs the app's main screen: a grid of menu items loaded through MenuRepository, covered at start
 * by a splash layer that shows a cached or bundled image and a one-second countdown. onCreate
 * wires things up in order: it registers with EventBus and PIMManager, registers for push,
 * requests permissions, loads the menus, starts the splash image and countdown, loads user ids in
 * the background, requests banners, installs unread-count listeners on PendingCountTracker, picks
 * a push service by detected ROM, and prompts about notifications. Countdown ticks and BoolHolder
 * events decide when the splash layer hides, and onPause and onResume stop and restart the ticks.
 * PIMManager results, EventBus events and back presses can finish the activity, reload the menus
 * or send the user to the home screen.
 */
package com.gardevo.activity.activity_main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_loading.ActivityLoading;
import com.gardevo.application.PJIMApplication;

import d.u.AppUtils;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.file.download.FileDownloader;
import app.home.web.WebFragment;
import app.main.BannerCallback;
import app.main.HuaweiPushTask;
import app.main.MainClickListener;
import app.main.MainCountListener;
import app.main.MainUnreadListener;
import app.main.MenuAdapter;
import app.main.MenuItemClickListener;
import app.main.MenuLoadCallback;
import app.main.MenuRepository;
import app.main.NotDialogClickListener;
import app.main.RefreshClickListener;
import app.main.SettingsClickListener;
import app.model.BaseModel;
import app.model.BoolHolder;
import app.model.MarkerModel;
import app.model.TagModel;
import app.spi.menu.MenuItem;
import app.startpic.StartPicRequest;
import app.startpic.StartPicResponse;
import app.util.AmapLocationHelper;
import app.util.DisplayFrameHelper;
import app.util.KeepUserLoader;
import app.util.PendingCountTracker;
import app.util.PrefsUtils;
import app.util.TaskExecutor;
import app.util.UserIdList;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
* 主Activity
*/

public class ActivityMain extends BaseActivity implements PIMListener {
    public GridView gg_content;
    /**
     * Menu entries shown by the grid; the same list is handed to MenuAdapter in onCreate, and
     * onBackPressed looks up selectedIndex in it.
     */
    public List<MenuItem> itemDatas = new ArrayList<>();// gridview itemDatas

    public ImageView loadingImage;
    public RelativeLayout loadingLayout;
    public TextView jumpText;
    public MenuAdapter mainGirdViewAdapter;

    public int exitGuard=0;
    /**
     * Any message delivered to this handler resets exitGuard to zero.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitGuard=0;
        }
    };
    /**
     * Filled in onCreate from three cached preference strings; its thirdPic and secondPic decide
     * which splash image is shown.
     */
    public StartPicResponse adConfig = new StartPicResponse();
    public int countdown = 5;//广告时间
    /**
     * Kept so onDestroy can tell whether PendingCountTracker still holds this instance's
     * listeners.
     */
    private MainUnreadListener unreadListener;
    private MainCountListener countCallback;

    /**
     * Any posted MarkerModel closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFinishMain(MarkerModel model) {
        finish();
    }
    /*Android 6.0 以上系统需要设定一些权限 如下设的是 若是未打开 则会弹出弹窗询问用户是否打开*/
    public void requestIgnoreBatteryOptimization() {
        // Opens the system prompt to exempt the app from battery optimization, only when it is not
        // already exempt; any exception from getting the service or starting the screen is printed
        // and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the grid so per-item badges redraw, then pushes PendingCountTracker's total to the
     * launcher icon. The path is chosen by which system properties exist: the first set uses a
     * launcher content provider call, the second sets a badge field by reflection with a broadcast
     * fallback, and on any other device only the grid is refreshed.
     */
    public final void updateBadge() {
        if (mainGirdViewAdapter != null) {
            mainGirdViewAdapter.notifyDataSetChanged();
        }

        int count = PendingCountTracker
                .getInstance().totalCount;

        // The provider's change_badge method receives the package name, the ActivityLoading class
        // name and the count together in one Bundle.
        if (AppUtils.hasSystemProperty(new String[]{"ro.build.version.emui", "ro.build.hw_emui_api_level", "ro.confg.hw_systemversion"})) {
            String extraKey = "package";
            String extraClass = "com.gardevo.activity.activity_loading.ActivityLoading";
            String extraBadgeKey = "badgenumber";
            Bundle extra = new Bundle();
            extra.putString(extraKey, getPackageName());
            extra.putString("class", extraClass);
            extra.putInt(extraBadgeKey, count);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } else if (AppUtils.hasSystemProperty(new String[]{"ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage"})) {
            // 小米
            try {
                // Class.forName throws when this platform class is absent, which drops straight
                // into the catch block and the broadcast fallback.
                Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
                Field field = miuiNotification.getClass().getDeclaredField("messageCount");
                field.setAccessible(true);
                // A zero count is sent as an empty string rather than "0"; a count of 3 becomes
                // "3".
                String value = count == 0 ? "" : count + "";
                field.set(miuiNotification, value);
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback path: the same count, blank when zero, goes out as a broadcast naming
                // the component as the package followed by /.ActivityLoading.
                Intent localIntent = new Intent(
                        "android.intent.action.APPLICATION_MESSAGE_UPDATE");
                localIntent.putExtra(
                        "android.intent.extra.update_application_component_name",
                        getPackageName()
                                + "/.ActivityLoading");
                localIntent.putExtra(
                        "android.intent.extra.update_application_message_text",
                        count == 0 ? "" : count + "");
                sendBroadcast(localIntent);
            }
        }
    }

    /**
     * Does nothing until PJIMApplication.lastText is non-empty; then the card uid becomes the
     * MiPushClient alias and the stored push token is reported to the IM client service with type
     * 3 or 4. recResult calls this again for result type 1, so a registration skipped here can
     * still happen later.
     */
    public void registerPush() {
        LogUtil.SaveLog("push", " only xiaomi push ");
        if (!TextUtils.isEmpty(PJIMApplication.lastText)) {
            MiPushClient.setAlias(this, "" + CardManager.getInstance().getUid(), PJIMApplication.lastText);
            // The first argument to RegPushAndroid is 3 or 4 depending on AppUtils.isMiui(); the token is the
            // same in both branches.
            if (AppUtils.isMiui()) {
                // Concatenating with an empty string turns a null token into the text "null"
                // instead of passing null.
                PIMManager.getInstance().getClientService().RegPushAndroid(3, CardManager.getInstance().cardInfo.pushToken + "", getPackageName(), false, 0, 0);
                LogUtil.SaveLog("push", " push up service 3 " + CardManager.getInstance().cardInfo.pushToken);
            } else {
                LogUtil.SaveLog("push", " push up service 4 " + CardManager.getInstance().cardInfo.pushToken);
                PIMManager.getInstance().getClientService().RegPushAndroid(4, CardManager.getInstance().cardInfo.pushToken + "", getPackageName(), false, 0, 0);
            }
        }
    }

    @Subscribe
    public void hitImageLoading(BoolHolder model) {
        // true hides the splash layer and false shows it again; countdownHandler posts true when
        // the countdown runs out.
        if (model.flag) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing any queued tick first keeps at most one pending, so calls from onCreate, onResume
     * and each tick cannot make the countdown run faster.
     */
    public void startCountdown() {
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessageDelayed(0,1000);
    }
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 5, the values run 4, 3, 2, 1, 0; the sixth tick reaches -1, which
            // stops rescheduling and posts BoolHolder(true) so hitImageLoading hides the splash.
            countdown--;
            jumpText.setText(getString(R.string.jumpTo, String.valueOf(countdown)));
            if (countdown < 0) {
                countdownHandler.removeMessages(0);
                EventBus.getDefault().post(new BoolHolder(true));
            } else {
                startCountdown();
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hitTitleLayout();
        setContentView(R.layout.activity_new_main);
        // Created only when absent, so an existing shared instance is reused.
        if (DisplayFrameHelper.instance == null) {
            DisplayFrameHelper.instance = new DisplayFrameHelper();
        }
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Both must stay paired with the unregister and removeListener in onDestroy so events do
        // not reach a destroyed activity.
        EventBus.getDefault().register(this);
        PIMManager.getInstance().setListener(this);
        gg_content = (GridView) findViewById(R.id.mainGlide);

        registerPush();

        // Collects only the permissions not yet granted and asks for them in a single request with
        // code 1000; onRequestPermissionsResult then runs requestIgnoreBatteryOptimization.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeSettingsState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);
           int vibrateState = ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE);
            int recordAudioState = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            ArrayList<String> arrayList = new ArrayList<String>();
            if (writeSettingsState != PackageManager.PERMISSION_GRANTED) {
              arrayList.add(Manifest.permission.WRITE_SETTINGS);
            }
                if (vibrateState != PackageManager.PERMISSION_GRANTED)
                    arrayList.add(Manifest.permission.VIBRATE);
                if (recordAudioState != PackageManager.PERMISSION_GRANTED)
                    arrayList.add(Manifest.permission.RECORD_AUDIO);
                if (arrayList.size()>0){
                    String[] list = new String[arrayList.size()];
                    for (int i=0;i<arrayList.size();i++){
                        list[i] = arrayList.get(i);
                    }
                    ActivityCompat.requestPermissions(this,list,1000);
                }

        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestIgnoreBatteryOptimization();
        }

        AmapLocationHelper.getInstance().restartLocation();
        mainGirdViewAdapter = new MenuAdapter(itemDatas);
        gg_content.setAdapter(mainGirdViewAdapter);
        gg_content.setOnItemClickListener(new MenuItemClickListener(this));
        MenuRepository menuRepository = MenuRepository.getInstance();
        MenuLoadCallback menuLoadCallback = new MenuLoadCallback(this);
        menuRepository.loadMenus(menuLoadCallback);
        jumpText = (TextView) findViewById(R.id.jump_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.layoutLoading);
        //JUMP 倒数秒数
        this.countdown = 5;
        // The cached banner strings are set before loadPictures, and its thirdPic and secondPic
        // are read below to pick the splash image.
        adConfig.startPicData = PrefsUtils.getString2("main_ban_1");
        adConfig.startPic2Data = PrefsUtils.getString2("main_ban_2");
        adConfig.startPic3Data = PrefsUtils.getString2("main_ban_3");
        adConfig.loadPictures();
        loadingImage = (ImageView) findViewById(R.id.loadingMainImg);
        jumpText.setOnClickListener(new RefreshClickListener(this));

        // Screen type 1 uses thirdPic and img_main_loading, and any other type uses secondPic and
        // the img_main_loading_w variant. In both cases a cached file with the picture's name in
        // the image directory is shown when the path is set and the file exists, with the bundled
        // image as Glide's error fallback; otherwise the bundled image is loaded directly.
        if (getScreentype() == 1) {
            if (!TextUtils.isEmpty(adConfig.thirdPic.path)) {
                File file = new File(AppUtils.imageDir(this) + adConfig.thirdPic.name);
                if (file.exists()) {
                    Glide.with(this).load(file).error(R.mipmap.img_main_loading).into(loadingImage);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.mipmap.img_main_loading)).into(loadingImage);
                }
            } else {
                Glide.with(this).load(Integer.valueOf(R.mipmap.img_main_loading)).into(loadingImage);
            }
        } else {
            if (!TextUtils.isEmpty(adConfig.secondPic.path)) {
                String file = AppUtils.imageDir(this) + adConfig.secondPic.name;
                if (new File(file).exists()) {
                    Glide.with(this).load(file).error(R.mipmap.img_main_loading_w).into(loadingImage);
                } else {
                    Glide.with(this).load(Integer.valueOf(R.mipmap.img_main_loading_w)).into(loadingImage);
                }
            } else {
                Glide.with(this).load(Integer.valueOf(R.mipmap.img_main_loading_w)).into(loadingImage);
            }
        }

        // Shows the starting value of 5 before the first tick, one second later.
        jumpText.setText(getString(R.string.jumpTo, String.valueOf(countdown)));
        startCountdown();
        loadingLayout.setOnClickListener(new MainClickListener(this));
        // Created only if absent; KeepUserLoader then fills the shared list off the main thread on
        // TaskExecutor's executor.
        if (UserIdList.instance == null) {
            UserIdList.instance = new UserIdList();
        }
        UserIdList userIdList = UserIdList.instance;
        TaskExecutor userIdExecutor = TaskExecutor.getInstance();
        KeepUserLoader keepUserLoader = new KeepUserLoader(userIdList);
        userIdExecutor.executor.execute(keepUserLoader);

        // Asks for fresh banner data with client type "1"; BannerCallback receives the response.
        StartPicRequest startPicRequest = new StartPicRequest();
        startPicRequest.clientType = "1";
        startPicRequest.send(new StartPicResponse(), new BannerCallback(this));

        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app is showing when the main screen is created.
        mNM.cancelAll();

        // These replace whatever listeners PendingCountTracker held before; onDestroy clears them
        // again.
        unreadListener = new MainUnreadListener(this);
        countCallback = new MainCountListener(this);
        PendingCountTracker.getInstance().countListener = unreadListener;
        PendingCountTracker.getInstance().pendingCallback = countCallback;

        Log.i("dev_build", "build----------" + android.os.Build.BRAND + "   " + android.os.Build.MODEL);
        boolean isEmui = false;
        if (!Build.BRAND.toLowerCase().equals("honor")) {
            // 识别系统ROM类型并缓存
            if (AppUtils.romName == null) {
                if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.systemProperty("ro.miui.ui.version.name"))) {
                    AppUtils.romName = "MIUI";
                } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.systemProperty("ro.build.version.emui"))) {
                    AppUtils.romName = "EMUI";
                } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.systemProperty("ro.build.version.opporom"))) {
                    AppUtils.romName = "OPPO";
                } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.systemProperty("ro.vivo.os.version"))) {
                    AppUtils.romName = "VIVO";
                } else if (!TextUtils.isEmpty(AppUtils.romVersion = AppUtils.systemProperty("ro.smartisan.version"))) {
                    AppUtils.romName = "SMARTISAN";
                } else if ((AppUtils.romVersion = Build.DISPLAY).toUpperCase().contains("FLYME")) {
                    AppUtils.romName = "FLYME";
                } else {
                    AppUtils.romVersion = "unknown";
                    AppUtils.romName = Build.MANUFACTURER.toUpperCase();
                }
            }
            // Even when the cached name is not "EMUI", AppUtils.buildPropSystem returning
            // "sys_emui" still selects the EMUI branch.
            isEmui = AppUtils.romName.equals("EMUI");
            if (!isEmui) {
                String str = AppUtils.buildPropSystem();
                if (!TextUtils.isEmpty(str) && str.equals("sys_emui")) {
                    isEmui = true;
                }
            }
        } else {
            isEmui = true;
        }

        // Non-EMUI devices register with MiPushClient only when this code runs in the main
        // process, that is, when an entry has both this pid and the package name as its process
        // name. EMUI devices instead run HuaweiPushTask on the shared executor.
        if (!isEmui) {
            LogUtil.i("dev_push", "phone os is other huawei ");
            boolean mPushServiceRes = false;
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    mPushServiceRes = true;
                    break;
                }
            }
            if (mPushServiceRes) {
                LogUtil.i("dev_push", "registerPush xiomi");
                MiPushClient.registerPush(this, "XIAOMI_APP_ID", "XIAOMI_APP_KEY");
            } else {
                LogUtil.i("dev_push", "should not registerPush " + "xiomi");
            }
        } else {
            LogUtil.i("dev_push", "phone os is huawei ");
            TaskExecutor taskExecutor = TaskExecutor.getInstance();
            HuaweiPushTask huaweiPushTask = new HuaweiPushTask(this);
            taskExecutor.executor.execute(huaweiPushTask);
        }

        AlertDialog dialog;
        // The prompt appears only when notifications are off and the stored notDialog preference
        // is not "11"; NotDialogClickListener and SettingsClickListener handle the two buttons.
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isEnabled && !"11".equals(PrefsUtils.getString2("notDialog"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tips_info));
            builder.setMessage(getString(R.string.open_to_notification));
            builder.setNegativeButton(getString(R.string.nottips), new NotDialogClickListener(this));
            builder.setPositiveButton(getString(R.string.toSetNotification), new SettingsClickListener(this));
            dialog = builder.create();
            dialog.show();
            // getButton returns the buttons only after show(), so the colour change has to follow
            // it; -2 is the negative button and -1 the positive one.
            dialog.getButton(-2).setTextColor(Color.BLACK);
            dialog.getButton(-1).setTextColor(Color.BLACK);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        // Clears each tracker listener only if it is still the object this instance installed, so
        // listeners set since by another ActivityMain are left in place.
        PendingCountTracker tracker = PendingCountTracker.getInstance();
        if (tracker.countListener == unreadListener) {
            tracker.countListener = null;
        }
        if (tracker.pendingCallback == countCallback) {
            tracker.pendingCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending tick so the countdown does not advance while the screen is paused;
        // onResume restarts it if it has not run out.
        countdownHandler.removeMessages(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every request code and outcome, including the code 1000 request from onCreate.
        requestIgnoreBatteryOptimization();
    }

    /**
     * Back presses counted toward the double-press exit; backClickResetHandler sets it back to
     * zero.
     */
    public int backClickCount = 0;
    public Handler backClickResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backClickCount = 0;
        }
    };

    public int selectedIndex=-1;//上一个切入页面的fragment索引
    @Override
    public void onBackPressed() {
        // When selectedIndex is valid and its item holds a WebFragment, that fragment gets the
        // press first. If the web view has history it goes back, hides the back button once no
        // history remains, and consumes the press; otherwise it hides the back button and the
        // press falls through to the exit logic.
        if(itemDatas.size()>selectedIndex&&selectedIndex!=-1){
            MenuItem selectedMenuItem= itemDatas.get(selectedIndex);
            if(selectedMenuItem.fragment instanceof WebFragment){
                WebFragment webFragment=(WebFragment)selectedMenuItem.fragment;
                boolean handled;
                if (webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                    if (!webFragment.webView.canGoBack()) {
                        webFragment.backButton.setVisibility(View.GONE);
                    }
                    handled = true;
                } else {
                    webFragment.backButton.setVisibility(View.GONE);
                    handled = false;
                }
                if(handled){
                    return;
                }
            }
        }
        // Each press schedules a reset 3000 ms later without cancelling earlier ones, so the count
        // returns to zero three seconds after the first press. Example: a press at 0 s gives count
        // 1 and a toast, and a press at 2 s gives 2 and opens the home screen; with no second
        // press by 3 s, the count drops back to 0.
        backClickResetHandler.sendEmptyMessageDelayed(0,3000);
        backClickCount++;
        if (backClickCount >= 2) {
            // Brings up the launcher home screen; this activity is not finished.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            showToast(getString(R.string.moreClickFinish));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token sends the user to ActivityLoading and closes this screen; the badge,
        // countdown and TagModel steps are skipped in that case.
        if (TextUtils.isEmpty(CardManager.getInstance().token)) {
            startActivity(new Intent(this, ActivityLoading.class));
            finish();
        } else {
            updateBadge();
            // onPause removes the pending tick, so the countdown resumes here only while it is
            // not yet below zero.
            if (countdown >= 0) {
                startCountdown();
            }
            // Posts a new TagModel to EventBus on every resume that has a token.
            EventBus.getDefault().post(new TagModel());
        }
    }

    @Override
    public void recResult(int type, BaseResult baseResult) {
        // Result type 11 finishes the screen, and 1 reruns registerPush. Type 2 logs out and
        // finishes, but only for a non-null result with code 200. Type 12 marks
        // PendingCountTracker for refresh before asking it to check its pending callback, and
        // other types are ignored.
        if (type == 11) {
            finish();
        } else if (type == 1) {
            registerPush();
        } else if (type == 2) {
            if (baseResult != null && baseResult.getCode() == 200) {
                logoutOnAcitivty();
                finish();
            }
        } else if (type == 12) {
            PendingCountTracker tracker = PendingCountTracker.getInstance();
            tracker.needsRefresh = true;
            tracker.checkPendingCallback();
        }
    }

    /**
     * 更改部门后相应菜单权限也一同更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflushChangeOrg(BaseModel data) {
        // Reloads the menus with a fresh MenuLoadCallback whenever a BaseModel is posted, handled
        // on the main thread.
        MenuRepository menuRepository = MenuRepository.getInstance();
        MenuLoadCallback menuLoadCallback = new MenuLoadCallback(this);
        menuRepository.loadMenus(menuLoadCallback);
    }

    public void downloadFile(String down, String fileName) {
        // Creates the image directory if needed, then downloads into it under fileName; onCreate
        // reads cached splash images from this same directory.
        File dir = new File(AppUtils.imageDir(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileDownloader.getInstance().download(down, AppUtils.imageDir(this), fileName, new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(File file) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
