/*
 * Runs the app's main screen: a grid menu whose items each own a fragment shown in a shared
 * content area, plus a full-screen splash overlay with a skip countdown. onCreate registers for
 * EventBus events and then builds the menu from an asynchronous config result, loads the cached
 * splash image and fetches fresh splash metadata so a new image can be downloaded for later
 * launches. onResume sends the user to login when no token is stored, and otherwise refreshes the
 * menu and resumes the countdown. The menu list and cutPosition are shared by menu building,
 * fragment switching and back handling; back presses first go to the visible web fragment and then
 * need a second press within three seconds to leave the app.
 */
package com.gardevo.new_version.activity_main;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.main.AdapterMainMenu;
import com.gardevo.activity.main.ToolMain;
import com.gardevo.activity.main.page_main.FragmentMyFriend;
import com.gardevo.application.IntentToNext;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.eventbus.EventFinishMain;
import com.gardevo.eventbus.EventMainLoadingFinish;
import com.gardevo.eventbus.EventResume;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.activity_main.fra_last_msg.FragmentLastMsg;
import com.gardevo.new_version.activity_main.fra_mine.FragmentSelfInfo;
import com.gardevo.new_version.activity_main.fra_my_work.FragmentMyWork;
import com.gardevo.new_version.activity_main.fra_web.FragmentMainWeb;
import com.gardevo.util_ysy.ToolScreen;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.down_file.DownloadUtil;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.loading_pic.PackGetLoadingPicDown;
import com.gardevo.util_ysy.http.loading_pic.PackGetLoadingPicUp;
import com.gardevo.util_ysy.http.main_btn_sort.MianItem;
import com.gardevo.utils.TooPoint;
import com.gardevo.utils.ToolFile;
import com.gardevo.utils.ToolMapGaoDe;
import com.gardevo.utils.ToolRing;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityMain extends ActivitySubBase implements PIMListener {

    /**
     * Menu grid; the adapter is created over dataMenuLsit itself, so refilling that list and then
     * calling notifyDataSetChanged is enough to redraw it.
     */
    private GridView mainGlide;

    private AdapterMainMenu adapterMainMenu;
    private List<MianItem> dataMenuLsit = new ArrayList<>();

    /**
     * Cached splash data, filled by getBannerLocationData in initBanner; checkToLoadingImage
     * compares it with the server's answer to decide whether to download.
     */
    private PackGetLoadingPicDown packBanner = new PackGetLoadingPicDown();

    private TextView jump_loading;
    private RelativeLayout layoutLoading;
    private ImageView loadingMainImg;

    /**
     * Any EventFinishMain posted on the bus closes this screen; registration happens in onCreate
     * and ends in onDestroy.
     */
    @Subscribe
    public void doFinishMain(EventFinishMain eventFinishMian){
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With no stored token the main screen cannot be used, so the user is sent to login and
        // this activity is closed instead of being refreshed.
        if(TextUtils.isEmpty(ConfigAppInfo.getInstance().token)){
            IntentToNext.intentLogin(this,false);
            finish();
        }else{
            reflushCount();
            // A countdown that has already run out is not restarted.
            if(countTime>=0){
                startTime();
            }
            // Posted only after the token check passes, so subscribers never hear of a resume that
            // is about to turn into a login redirect.
            EventBus.getDefault().post(new EventResume());
        }
    }

    /**
     * Callback from the messaging manager: code 11 closes the screen, 1 sends the token again, 2
     * logs out and closes only when the result carries code 200, and 12 raises the new-friend
     * flag; other codes are ignored.
     */
    @Override
    public void recResult(int code, BaseResult pack) {
        if(code == 11){
            finish();
        }else if(code == 1){
            setTokenToService();
        }else if(code == 2){
            if(pack!=null && pack.getCode() == 200){
                logoutOnAcitivty();
                finish();
            }
        }else if(code == 12){
            TooPoint.getInstance().setHaNewFriendMsg(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener and bus registrations so callbacks and events stop reaching a
        // destroyed activity.
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 自有的判断进程方法
     */
    private boolean shouldInit() {
        // Returns true only when the current pid appears in the running-process list under a name
        // equal to the package name, i.e. when this code runs in the app's main process; a missing
        // entry gives false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void initPush(){
        if (shouldInit()) {
            LogUtil.i("znh_xiaomi","registerPush xiomi");
            // Push registration runs only in the main process, so any secondary processes of the
            // app do not register again.
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }else{
            LogUtil.i("znh_xiaomi","@@@should not registerPush xiomi");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and status-bar setup happen before setContentView, and the bus is registered
        // before initData so no event posted during setup is missed.
        hitTitleLayout();
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_new_main);
        ToolScreen.getInstance().setRootViewHight(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
        initPush();
    }

    private void initView(){
        mainGlide = (GridView) findViewById(R.id.mainGlide);
    }

    private void initData(){
        // Sends the token first, then asks for permissions, starts location lookup, builds the
        // menu and splash, and finally checks the server for a newer splash image.
        setTokenToService();
        initPrimission();// 获取权限
        ToolMapGaoDe.getInstance().getLocation();
        initMenu();
        initBanner();
        ToolRing.getInstance().getData();
        checkToLoadingImage();
    }

    private void reflushCount(){
        if(adapterMainMenu!=null){
            adapterMainMenu.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        // When the unread count changes, the menu is redrawn so its badges show the new numbers.
        TooPoint.getInstance().setMainUnRed(new TooPoint.UnMessage() {
            @Override
            public void changeMsg() {
                reflushCount();
            }
        });
        TooPoint.getInstance().setMainMsg(new TooPoint.MainHasNewMsg() {
            @Override
            public void hasMsg() {

            }
        });
    }

    public void initMenu() {
        adapterMainMenu = new AdapterMainMenu(dataMenuLsit);
        mainGlide.setAdapter(adapterMainMenu);
        // The menu items arrive in a callback; each item's menuCode picks the fragment that backs
        // it, and any code not matched falls back to the web page fragment.
        ToolMain.getInstance().getMianBtn(new IntenerGetConfig() {
            @Override
            public void result(Object obj) {
                List<MianItem> default_list = (List<MianItem>) obj;
                dataMenuLsit.clear();
                for (int i=0;i<default_list.size();i++){
                    MianItem mianItem = default_list.get(i);
                    if(mianItem.menuCode.equals("firstPage")){// 首页
                        mianItem.fra = new FragmentMainWeb();
                    }else if(mianItem.menuCode.equals("addressBook")){// 通讯录
                        mianItem.fra = new FragmentMyFriend();
                    }else if(mianItem.menuCode.equals("workSation")){//我的工作站
                        mianItem.fra = new FragmentMyWork();
                    }else if(mianItem.menuCode.equals("mine")){//我的
                        mianItem.fra = new FragmentSelfInfo();
                    }else if(mianItem.menuCode.equals("message")){//消息
                        mianItem.fra = new FragmentLastMsg();
                    }else{// 默认是首页
                        mianItem.fra = new FragmentMainWeb();
                    }
                    dataMenuLsit.add(mianItem);
                }
                // Only after the list is filled are the fragments attached, with the first item
                // shown.
                adapterMainMenu.notifyDataSetChanged();
                initFragment(0);
            }
        });

        mainGlide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item as selected in the grid and then swaps the visible
                // fragment to match.
                adapterMainMenu.setSelectItem(position);
                showFra(position);
            }
        });

    }

    /**
     * Adds every item's fragment to the content area in one transaction and hides all except the
     * one at position, so later switches only show and hide and each fragment keeps its state.
     */
    public void initFragment(int position){
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();

        for (int i=0;i<dataMenuLsit.size();i++){
            if(dataMenuLsit.get(i).fra instanceof FragmentMainWeb){
                // Web fragments get their item's url as the "url" argument before being added.
                Bundle bundle = new Bundle();
                bundle.putString("url",dataMenuLsit.get(i).url);
                dataMenuLsit.get(i).fra.setArguments(bundle);
            }
            transaction.add(R.id.contentLayout,dataMenuLsit.get(i).fra);
            if(i != position){
                transaction.hide(dataMenuLsit.get(i).fra);
            }
        }

        // The transaction is committed, and cutPosition set, only when position lies inside the
        // list; with an empty list nothing is shown and cutPosition stays -1.
        if(dataMenuLsit!=null && position<dataMenuLsit.size()){
            transaction.show(dataMenuLsit.get(position).fra);
            transaction.commit();
            cutPosition = position;
        }

    }


    /**
     * Index of the visible menu item, -1 until initFragment commits; onBackPressed reads it to
     * find the visible fragment.
     */
    private int cutPosition = -1;// 当前显示item

    /**
     * Records the position, then in one transaction shows that item's fragment and hides every
     * other one; an index past the end changes no fragment.
     */
    public void showFra(int position){
        cutPosition = position;
        if (position < dataMenuLsit.size()) {
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction transaction = fManager.beginTransaction();
            for (int i = 0; i < dataMenuLsit.size(); i++) {
                if (i == position) {
                    transaction.show(dataMenuLsit.get(i).fra);
                } else {
                    transaction.hide(dataMenuLsit.get(i).fra);
                }
            }
            transaction.commit();
        }
    }


    private void initPrimission() {
        // Runtime checks apply only from API 23; on older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteSettingsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);
            int hasVibratePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE);
            int hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            List<String> permission = new ArrayList<String>();
            if (hasWriteSettingsPermission != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.WRITE_SETTINGS);
            }

            if (hasVibratePermission != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.VIBRATE);
            }

            if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.RECORD_AUDIO);
            }

            // Only permissions not yet granted are requested, all in one dialog with request code
            // 1000; if all are granted, no request is made.
            if (permission.size() > 0) {
                String[] strings = new String[permission.size()];
                for (int i = 0; i < permission.size(); i++) {
                    strings[i] = permission.get(i);
                }
                ActivityCompat.requestPermissions(this, strings, 1000);
            }
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending tick pauses the countdown while the screen is hidden; onResume
        // restarts it from the value reached.
        handlerJump.removeMessages(0);
    }

    /**
     * Seconds left on the splash countdown, reset to 5 in initBanner; it goes down to -1, at which
     * point onResume no longer restarts the timer.
     */
    private int countTime = 5;
    /**
     * Each tick lowers countTime and updates the skip label. Starting at 5 the ticks give 4, 3, 2,
     * 1, 0, and at 0 another tick is queued; the sixth tick gives -1, which posts
     * EventMainLoadingFinish(true) and hides the overlay after about six seconds.
     */
    private Handler handlerJump = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            countTime--;
            jump_loading.setText("跳过 "+countTime+"s");
            if(countTime < 0){// 倒计时结束，隐藏启动图
                handlerJump.removeMessages(0);
                EventBus.getDefault().post(new EventMainLoadingFinish(true));
            }else{
                startTime();
            }

        }
    };

    public void initBanner(){
        jump_loading = (TextView) findViewById(R.id.jump_loading);
        layoutLoading = findViewById(R.id.layoutLoading);
        countTime = 5;
        // packBanner must be filled here before the pic2 and pic3 fields below are read.
        packBanner.getBannerLocationData(this);
        loadingMainImg =  findViewById(R.id.loadingMainImg);
        jump_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping skip cancels the pending tick and hides the overlay at once through the
                // same event the countdown posts.
                handlerJump.removeMessages(0);
                EventBus.getDefault().post(new EventMainLoadingFinish(true));
            }
        });

        // Screen type 1 uses pic3 and the img_main_loading fallback; any other type uses pic2 and
        // img_main_loading_w. A cached file is used only when its path is set and a file with its
        // name exists under the image root; otherwise the bundled image is shown, and error() also
        // swaps in the bundled image if the cached file fails to load.
        if(getScreentype() == 1){
            if(!TextUtils.isEmpty(packBanner.pic3.path)){
                File file = new File(ToolFile.getImgRoot(this)+packBanner.pic3.name);
                if(file.exists()){
                    Glide.with(this).
                            load(file).
                            error(R.mipmap.img_main_loading).
                            into(loadingMainImg);
                }else{
                    Glide.with(this).
                            load(R.mipmap.img_main_loading).
                            into(loadingMainImg);
                }
            }else{
                Glide.with(this).
                        load(R.mipmap.img_main_loading).
                        into(loadingMainImg);
            }
        }else{
            if(!TextUtils.isEmpty(packBanner.pic2.path)){
                String filePath = ToolFile.getImgRoot(this)+packBanner.pic2.name;
                if(new File(filePath).exists()){
                    Glide.with(this).
                            load(filePath).
                            error(R.mipmap.img_main_loading_w).
                            into(loadingMainImg);
                }else{
                    Glide.with(this).
                            load(R.mipmap.img_main_loading_w).
                            into(loadingMainImg);
                }
            }else{
                Glide.with(this).
                        load(R.mipmap.img_main_loading_w).
                        into(loadingMainImg);
            }
        }
        jump_loading.setText("跳过 "+countTime+"s");
        startTime();
        // The empty listener makes the overlay clickable, so taps on it are taken by the overlay
        // and do not reach the menu underneath.
        layoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Clears any queued tick before posting the next one a second later, so repeated calls (from
     * initBanner, onResume and the handler) never leave two ticks queued and the count never
     * speeds up.
     */
    public void startTime(){
        handlerJump.removeMessages(0);
        handlerJump.sendEmptyMessageDelayed(0,1000);
    }

    public void checkToLoadingImage(){
        PackGetLoadingPicUp loadingPicUp = new PackGetLoadingPicUp();
        loadingPicUp.clientType = "1";
        // Asks the server for the current splash data with clientType "1"; only a response with
        // code 0 is acted on.
        loadingPicUp.start(new PackGetLoadingPicDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown packHttpDown) {
                if(packHttpDown.code == 0){
                    PackGetLoadingPicDown packLoading = (PackGetLoadingPicDown) packHttpDown;// 下载要加载的图片
                    // The new data is saved for later launches, while packBanner still holds the
                    // values read at startup, so the comparison below sees old against new.
                    packLoading.saveBannerData(ActivityMain.this);
                    // A download is needed when either pic2 path is missing or the two pic2 paths
                    // differ; the image fetched is pic3 or pic2 according to screen type, but the
                    // check itself always uses pic2.
                    if(packBanner==null
                            || packBanner.pic2.path == null
                            || packLoading.pic2.path == null
                            || !packBanner.pic2.path.equals(packLoading.pic2.path)){
                        if(getScreentype() == 1){
                            download("https://app.service.example"+packLoading.pic3.path,packLoading.pic3.name);
                        }else{
                            download("https://app.service.example"+packLoading.pic2.path,packLoading.pic2.name);
                        }
                    }else{
                        // When the paths match, a download happens only if the cached pic2 file is
                        // no longer on disk.
                        String filePathMain = ToolFile.getImgRoot(ActivityMain.this)+packBanner.pic2.name;
                        if(!new File(filePathMain).exists()){
                            if(getScreentype() == 1){
                                download("https://app.service.example"+packLoading.pic3.path,packLoading.pic3.name);
                            }else{
                                download("https://app.service.example"+packLoading.pic2.path,packLoading.pic2.name);
                            }
                        }
                    }
                }
            }
        });
    }

    public void download(String url,String name){
        LogUtil.i("znh_main_banner_start","@@@"+url);
        // The image directory is created first so the download has a folder to write into; the
        // file is saved under the given name, which initBanner later looks up.
        File file = new File(ToolFile.getImgRoot(this));
        if(!file.exists()){
            file.mkdirs();
        }
        DownloadUtil.get().download(url, ToolFile.getImgRoot(this), name, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Success and failure are only logged; the new image is not shown now and is
                // picked up the next time initBanner runs.
                LogUtil.i("znh_main_banner","@@@"+file.getPath());
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                LogUtil.i("znh_main_banner","err@@@"+e.getMessage());
            }
        });

    }

    @Subscribe
    public void hitImageLoading(EventMainLoadingFinish event){
        // isHit true hides the splash overlay, false shows it again.
        if(event.isHit){
            layoutLoading.setVisibility(View.GONE);
        }else{
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back presses counted within the exit window; handlerMsg resets it to 0 three seconds after a
     * press.
     */
    private int count = 0;
    private Handler handlerMsg = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            count = 0;
        }
    };


    @Override
    public void onBackPressed() {
        // If the visible item is a web page fragment and blackClick returns true, that fragment
        // has used the press and nothing else happens.
        if(dataMenuLsit.size() > cutPosition && cutPosition != -1){
            MianItem mainItem = dataMenuLsit.get(cutPosition);
            if(mainItem.fra instanceof FragmentMainWeb){
                if(((FragmentMainWeb)mainItem.fra).blackClick()){
                    return;
                }
            }
        }
        // Each press queues a reset in three seconds. Trace: the first press makes count 1 and
        // shows the toast; a second press before the reset makes count 2 and opens the home
        // screen.
        handlerMsg.sendEmptyMessageDelayed(0,3000);
        count++;
        if(count >= 2){
            // Leaving goes through the home launcher intent, so this activity is moved to the
            // background and not finished.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }else{
            showTaost("再按一次退出本应用");
        }
    }

}
