/*
 * Hosts the app's main screen: a full-screen loading image with a skip countdown sits over a
 * bottom menu grid. Each menu entry fetched through ToolMain gets a fragment committed into one of
 * five fixed frames, and switching tabs only toggles which frame is visible. onCreate runs
 * initView, initData, initPush and initEvent in that order, so views are looked up before the data
 * callbacks and listeners touch them. The countdown handler, the skip button and EventBus share
 * countTime and drive the loading layer through EventMainLoadingFinish. It also refreshes the
 * cached loading image for the next launch, and finishes itself on certain PIMListener codes or an
 * empty token.
 */
package com.gardevo.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.gardevo.activity.main.page_main.FragmentMain;
import com.gardevo.activity.main.page_main.FragmentMine;
import com.gardevo.activity.main.page_main.FragmentMyFriend;
import com.gardevo.activity.main.page_main.MessageFragmentYsy;
import com.gardevo.application.IntentToNext;
import com.gardevo.base.BaseActivity;
import com.gardevo.eventbus.EventFinishMain;
import com.gardevo.eventbus.EventMainLoadingFinish;
import com.gardevo.eventbus.EventReflushMyFriend;
import com.gardevo.eventbus.EventResume;
import com.gardevo.inter.IntenerGetConfig;
import com.gardevo.new_version.activity_main.fra_my_work.FragmentMyWork;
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

public class ActivityYSYMain extends BaseActivity implements PIMListener {


    /**
     * Overlay holding the loading image and skip label; hidden or shown only through
     * hitImageLoading.
     */
    private RelativeLayout layoutLoading;
    private TextView jump_loading;


    private GridView button_menu_item;
    private AdapterMainMenu adapterMainMenu;


    /**
     * Registers MiPushClient only when shouldInit confirms this is the main process, so secondary
     * processes of the same app skip registration.
     */
    public void initPush() {
        if (shouldInit()) {
            LogUtil.i("znh_xiaomi", "registerPush xiomi");
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else {
            LogUtil.i("znh_xiaomi", "@@@should not registerPush xiomi");
        }
    }

    /**
     * Scans the running processes for an entry whose pid equals this process's pid and whose name
     * equals the package name; true only for that match. Any other process, including ones named
     * like "package:remote", gets false.
     */
    private boolean shouldInit() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysy_main);
        // setContentView must come first because every later findViewById in initView and
        // initFraLayout depends on this layout.
        ToolScreen.getInstance().setRootViewHight(ActivityYSYMain.this);
        // Registered before any init step, so EventMainLoadingFinish posted by the skip button or
        // countdown always reaches hitImageLoading.
        EventBus.getDefault().register(this);

        initView();
        initData();
        initPush();
        // initEvent attaches listeners to views that initView looked up, so it must run after
        // initView.
        initEvent();
        setVisiRedPoint();
        setTokenToService();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permission1 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_SETTINGS);
            int permission_vb = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.VIBRATE);
            int permission_rec = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO);


            // Only permissions not yet granted are collected. When all three are already granted
            // the list stays empty and no request dialog is shown.
            List<String> permissions = new ArrayList<>();
            if (permission1 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_SETTINGS);
            }
            if (permission_vb != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.VIBRATE);
            }

            if (permission_rec != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (permissions.size() > 0) {
                String[] stockArr = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++) {
                    stockArr[i] = permissions.get(i);
                }
                // Request code 1000 identifies this batch if a permission result callback is
                // added.
                ActivityCompat.requestPermissions(ActivityYSYMain.this, stockArr, 1000);
            }
        }
        ToolMapGaoDe.getInstance().getLocation();
    }

    private void initEvent() {

        try {
            // TooPoint calls back when unread state changes, and reflushCount redraws the menu
            // grid. Any exception during registration is logged and ignored, so the screen still
            // opens.
            TooPoint.getInstance().setMainUnRed(new TooPoint.UnMessage() {
                @Override
                public void changeMsg() {
                    reflushCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        TooPoint.getInstance().setMainMsg(new TooPoint.MainHasNewMsg() {
            @Override
            public void hasMsg() {
                setVisiRedPoint();
            }
        });

        button_menu_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showItem(position);
            }
        });

        // Skipping cancels the pending countdown tick first; otherwise a later tick could post the
        // finish event a second time.
        jump_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerJump.removeMessages(0);
                EventBus.getDefault().post(new EventMainLoadingFinish(true));
            }
        });
    }

    /**
     * Seconds left on the skip countdown, shared by initView (reset to 5), handlerJump (decrement)
     * and onResume (resume only while positive).
     */
    private int countTime = 5;
    /**
     * One tick per second on the creating thread's looper. Trace from 5: ticks show 4, 3, 2, 1, 0
     * and each reschedules. The sixth tick takes countTime to -1 and posts EventMainLoadingFinish,
     * so the overlay closes about six seconds after start.
     */
    private Handler handlerJump = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTime--;
            jump_loading.setText("跳过 " + countTime + "s");
            if (countTime < 0) {
                handlerJump.removeMessages(0);
                EventBus.getDefault().post(new EventMainLoadingFinish(true));
            } else {
                startTime();
            }
        }
    };

    /**
     * isHit true hides the loading overlay, false shows it again; the event can come from the skip
     * button, the countdown or other subscribers' posters.
     */
    @Subscribe
    public void hitImageLoading(EventMainLoadingFinish loadingFinish) {
        if (loadingFinish.isHit) {
            layoutLoading.setVisibility(View.GONE);
        } else {
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Frame layouts are looked up first because showItem, reached from initData's callback,
        // changes their visibility.
        initFraLayout();

        jump_loading = (TextView) findViewById(R.id.jump_loading);
        layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
        button_menu_item = (GridView) findViewById(R.id.button_menu_item);
        countTime = 5;

        // Fills packBanner before its pic2 and pic3 fields are read just below.
        packBanner.getBannerLocationData(ActivityYSYMain.this);
        loadingMainImg = (ImageView) findViewById(R.id.loadingMainImg);
        // Screen type 1 uses pic3 with img_main_loading as fallback; every other type uses pic2
        // with img_main_loading_w. A cached file is shown only when the stored path is non-empty
        // and the file exists under the image root; otherwise the bundled image is used.
        if (getScreentype() == 1) {
            if (!TextUtils.isEmpty(packBanner.pic3.path)) {
                String filePath = ToolFile.getImgRoot(ActivityYSYMain.this) + packBanner.pic3.name;
                File loadingImgFile = new File(filePath);
                if (loadingImgFile.exists()) {
                    Glide.with(ActivityYSYMain.this).load(loadingImgFile).error(R.mipmap.img_main_loading).into(loadingMainImg);
                } else {
                    Glide.with(ActivityYSYMain.this).load(R.mipmap.img_main_loading).into(loadingMainImg);
                }


            } else {
                Glide.with(ActivityYSYMain.this).load(R.mipmap.img_main_loading).into(loadingMainImg);
            }
        } else {
            if (!TextUtils.isEmpty(packBanner.pic2.path)) {
                String filePath = ToolFile.getImgRoot(ActivityYSYMain.this) + packBanner.pic2.name;
                File loadingImgFile = new File(filePath);
                if (loadingImgFile.exists()) {
                    Glide.with(ActivityYSYMain.this).load(filePath).error(R.mipmap.img_main_loading_w).into(loadingMainImg);
                } else {
                    Glide.with(ActivityYSYMain.this).load(R.mipmap.img_main_loading_w).into(loadingMainImg);
                }

            } else {
                Glide.with(ActivityYSYMain.this).load(R.mipmap.img_main_loading_w).into(loadingMainImg);
            }
        }
        jump_loading.setText("跳过 " + countTime + "s");
        // Starts the first one-second tick; the label already reads the full countTime.
        startTime();
        // swallow clicks so they don't reach the views under the loading layer
        layoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    private ImageView loadingMainImg;
    /**
     * Banner data read from storage in initView; checkToLoadingImage compares it with the server's
     * reply to decide whether to download.
     */
    private PackGetLoadingPicDown packBanner = new PackGetLoadingPicDown();


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is not visible; onResume restarts it if seconds
        // remain.
        handlerJump.removeMessages(0);
    }


    /**
     * Removing any queued tick before scheduling keeps at most one pending, so repeated calls from
     * onResume cannot speed up the countdown.
     */
    public void startTime() {
        handlerJump.removeMessages(0);
        handlerJump.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Menu entries shared by the adapter, showItem and onBackPressed. The callback in initData
     * refills this same list object, so the adapter sees the new items.
     */
    private List<MianItem> dataMenuLsit = new ArrayList<>();

    /**
     * Content URLs of the workSation and firstPage entries, captured when their fragments are
     * built.
     */
    public String worlkUrl = "";
    public String mainUrl = "";

    private void initData() {
        adapterMainMenu = new AdapterMainMenu(dataMenuLsit);
        button_menu_item.setAdapter(adapterMainMenu);

        ToolMain.getInstance().getMianBtn(new IntenerGetConfig() {
            @Override
            public void result(Object data) {
                // The list is cleared before refilling, so a repeated callback replaces entries
                // rather than appending duplicates.
                dataMenuLsit.clear();
                dataMenuLsit.addAll((List<MianItem>) data);
                for (int i = 0; i < dataMenuLsit.size(); i++) {
                    MianItem itemData = dataMenuLsit.get(i);
                    // Each known menuCode gets its own fragment in its own frame, and the fragment
                    // is kept on the item so onBackPressed can ask it to handle back. Items with
                    // an unrecognized menuCode get no fragment.
                    if (itemData.menuCode.equals("firstPage")) {
                        FragmentMain fragmentMain = new FragmentMain();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", itemData.url);
                        mainUrl = itemData.url;
                        fragmentMain.setArguments(bundle);
                        commitLayout(R.id.itemPagerMain, fragmentMain);
                        itemData.fra = fragmentMain;
                    } else if (itemData.menuCode.equals("addressBook")) {
                        FragmentMyFriend fragmentMyFriend = new FragmentMyFriend();
                        commitLayout(R.id.itemPagerFriend, fragmentMyFriend);
                        itemData.fra = fragmentMyFriend;
                    } else if (itemData.menuCode.equals("workSation")) {
                        FragmentMyWork fragmentMyWork = new FragmentMyWork();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", itemData.url);
                        fragmentMyWork.setArguments(bundle);
                        worlkUrl = itemData.url;
                        commitLayout(R.id.itemPagerWork, fragmentMyWork);
                        itemData.fra = fragmentMyWork;
                    } else if (itemData.menuCode.equals("mine")) {
                        FragmentMine fragmentMine = new FragmentMine();
                        commitLayout(R.id.itemPagerMine, fragmentMine);
                        itemData.fra = fragmentMine;
                    } else if (itemData.menuCode.equals("message")) {
                        MessageFragmentYsy messageFragmentYsy = new MessageFragmentYsy();
                        commitLayout(R.id.itemPagerMessage, messageFragmentYsy);
                        itemData.fra = messageFragmentYsy;
                    }
                }
                // cutPosition starts at -1, so this first call always passes showItem's
                // same-position guard and shows the first entry.
                showItem(0);
            }
        });


        ToolRing.getInstance().getData();
        // Runs after the menu request is issued; it fetches banner data for the next launch and
        // does not affect the current overlay.
        checkToLoadingImage();
    }

    FrameLayout itemPagerMessageLayout;
    FrameLayout itemPagerWorkLayout;
    FrameLayout itemPagerFriendLayout;
    FrameLayout itemPagerMineLayout;
    FrameLayout itemPagerMainLayout;

    private void initFraLayout() {
        itemPagerMessageLayout = (FrameLayout) findViewById(R.id.itemPagerMessage);
        itemPagerWorkLayout = (FrameLayout) findViewById(R.id.itemPagerWork);
        itemPagerFriendLayout = (FrameLayout) findViewById(R.id.itemPagerFriend);
        itemPagerMineLayout = (FrameLayout) findViewById(R.id.itemPagerMine);
        itemPagerMainLayout = (FrameLayout) findViewById(R.id.itemPagerMain);
    }

    /**
     * Uses replace rather than add, so committing into a frame that already holds a fragment swaps
     * it out instead of stacking.
     */
    public void commitLayout(int layoutId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment);
        transaction.commit();
    }


    private Fragment cutFragment;

    /**
     * Index of the shown tab; -1 until the first showItem call.
     */
    private int cutPosition = -1;

    /**
     * Tapping the tab already shown returns at once. Otherwise the selection is highlighted and
     * only frame visibility changes; INVISIBLE keeps every fragment attached and its state intact.
     * An out-of-range position throws from get and is caught, leaving cutPosition already updated.
     */
    public void showItem(int position) {
        try {
            if (cutPosition == position) {
                return;
            }
            adapterMainMenu.setSelectItem(position);
            cutPosition = position;
            MianItem itemData = dataMenuLsit.get(position);
            if (itemData.menuCode.equals("firstPage")) {
                itemPagerMessageLayout.setVisibility(View.INVISIBLE);
                itemPagerWorkLayout.setVisibility(View.INVISIBLE);
                itemPagerFriendLayout.setVisibility(View.INVISIBLE);
                itemPagerMineLayout.setVisibility(View.INVISIBLE);
                itemPagerMainLayout.setVisibility(View.VISIBLE);
            } else if (itemData.menuCode.equals("addressBook")) {
                itemPagerMessageLayout.setVisibility(View.INVISIBLE);
                itemPagerWorkLayout.setVisibility(View.INVISIBLE);
                itemPagerFriendLayout.setVisibility(View.VISIBLE);
                itemPagerMineLayout.setVisibility(View.INVISIBLE);
                itemPagerMainLayout.setVisibility(View.INVISIBLE);
                // The address-book tab asks its fragment to reload every time it becomes visible,
                // not only the first time.
                EventBus.getDefault().post(new EventReflushMyFriend());
            } else if (itemData.menuCode.equals("workSation")) {
                itemPagerMessageLayout.setVisibility(View.INVISIBLE);
                itemPagerWorkLayout.setVisibility(View.VISIBLE);
                itemPagerFriendLayout.setVisibility(View.INVISIBLE);
                itemPagerMineLayout.setVisibility(View.INVISIBLE);
                itemPagerMainLayout.setVisibility(View.INVISIBLE);
            } else if (itemData.menuCode.equals("mine")) {
                itemPagerMessageLayout.setVisibility(View.INVISIBLE);
                itemPagerWorkLayout.setVisibility(View.INVISIBLE);
                itemPagerFriendLayout.setVisibility(View.INVISIBLE);
                itemPagerMineLayout.setVisibility(View.VISIBLE);
                itemPagerMainLayout.setVisibility(View.INVISIBLE);
            } else if (itemData.menuCode.equals("message")) {
                itemPagerMessageLayout.setVisibility(View.VISIBLE);
                itemPagerWorkLayout.setVisibility(View.INVISIBLE);
                itemPagerFriendLayout.setVisibility(View.INVISIBLE);
                itemPagerMineLayout.setVisibility(View.INVISIBLE);
                itemPagerMainLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVisiRedPoint() {
    }


    private int count = 0;
    /**
     * Resets the back-press counter; each back press schedules one reset three seconds later.
     */
    private Handler handlerMsg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count = 0;
        }
    };

    @Override
    public void onBackPressed() {

        // Back is first offered to the current tab's fragment. The check goes by position, not
        // menuCode: index 0 must hold a FragmentMain and index 3 a FragmentMyWork, and blackClick
        // returning true consumes the press.
        if (dataMenuLsit.size() > cutPosition) {
            if (cutPosition == 0) {
                MianItem mianItem = dataMenuLsit.get(0);
                if (mianItem.fra instanceof FragmentMain && ((FragmentMain) mianItem.fra).blackClick()) {
                    return;
                }
            } else if (cutPosition == 3) {
                MianItem mianItem = dataMenuLsit.get(3);
                if (mianItem.fra instanceof FragmentMyWork) {
                    if (((FragmentMyWork) mianItem.fra).blackClick()) {
                        return;
                    }
                }
            }
        }

        // Double-press to leave: press at t=0 gives count 1 and a toast; a second press at t=2
        // gives count 2 and sends the user to the home screen without finishing this activity. A
        // second press at t=4 comes after the t=3 reset, so it counts as 1 again.
        handlerMsg.sendEmptyMessageDelayed(0, 3000);
        count++;
        if (count >= 2) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else {
            showTaost("再按一次退出示例应用");
        }
    }

    /**
     * Redraws the menu grid so item views rebind to current data; null-checked because TooPoint
     * may call before initData creates the adapter.
     */
    private void reflushCount() {
        try {
            if (adapterMainMenu!=null){
                adapterMainMenu.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the system application-details settings page for this package in a new task.
     */
    private void toNoti() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    @Subscribe
    public void doFinishMain(EventFinishMain eventFinishMain) {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // An empty token sends the user to login and closes this screen; the countdown and resume
        // event are skipped in that case.
        if (TextUtils.isEmpty(ConfigAppInfo.getInstance().token)) {
            IntentToNext.intentLogin(ActivityYSYMain.this, false);
            finish();
        } else {
            reflushCount();

            // Restarts the countdown only while seconds remain, after onPause removed the pending
            // tick.
            if (countTime > 0) {
                startTime();
            }

            // Lets subscribers refresh on every return to this screen.
            EventBus.getDefault().post(new EventResume());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unhooks this activity from PIMManager and EventBus so neither calls into a destroyed
        // activity.
        PIMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recResult(int i, BaseResult baseResult) {
        // Code 11 finishes the screen, code 1 resends the token, code 2 logs out and finishes only
        // when the result code is 200, and code 12 marks a new friend message. Any other code is
        // ignored.
        if (i == 11) {
            finish();
        } else if (i == 1) {
            setTokenToService();
        } else if (i == 2) {
            if (baseResult != null) {
                int code = baseResult.getCode();
                if (code == 200) {
                    logoutOnAcitivty();
                    finish();
                }
            }
        } else if (i == 12) {
            //好友申请数量变化
            TooPoint.getInstance().setHaNewFriendMsg(true);
            setVisiRedPoint();
        }
    }


    //广告请求
    public void checkToLoadingImage() {
        // clientType "1" is sent with the request; the reply is parsed into a fresh
        // PackGetLoadingPicDown and saved, so the next initView reads it through packBanner.
        PackGetLoadingPicUp packGetLoadingPicUp = new PackGetLoadingPicUp();
        packGetLoadingPicUp.clientType = "1";
        packGetLoadingPicUp.start(new PackGetLoadingPicDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown packHttpDown) {
                if (packHttpDown.code == 0) {
                    PackGetLoadingPicDown packGetLoadingPicDown = (PackGetLoadingPicDown) packHttpDown;
                    packGetLoadingPicDown.saveBannerData(ActivityYSYMain.this);
                    // With no stored pic2 path, the image for the current screen type is
                    // downloaded straight away.
                    if (packBanner == null || packBanner.pic2.path == null) {
                        if (getScreentype() == 1) {
                            download("https://app.example" + packGetLoadingPicDown.pic3.path, packGetLoadingPicDown.pic3.name);
                        } else {
                            download("https://app.example" + packGetLoadingPicDown.pic2.path, packGetLoadingPicDown.pic2.name);
                        }
                    } else {
                        // When the stored pic2 path equals the new one, a download happens only if
                        // the file named by the stored pic2 is missing. A differing path always
                        // triggers a download.
                        if (packBanner.pic2.path != null && packGetLoadingPicDown.pic2.path != null && packBanner.pic2.path.equals(packGetLoadingPicDown.pic2.path)) {
                            String filePath = ToolFile.getImgRoot(ActivityYSYMain.this) + packBanner.pic2.name;
                            File loadingImgFile = new File(filePath);
                            if (!loadingImgFile.exists()) {
                                if (getScreentype() == 1) {
                                    download("https://app.example" + packGetLoadingPicDown.pic3.path, packGetLoadingPicDown.pic3.name);
                                } else {
                                    download("https://app.example" + packGetLoadingPicDown.pic2.path, packGetLoadingPicDown.pic2.name);
                                }
                            }
                        } else {
                            if (getScreentype() == 1) {
                                download("https://app.example" + packGetLoadingPicDown.pic3.path, packGetLoadingPicDown.pic3.name);
                            } else {
                                download("https://app.example" + packGetLoadingPicDown.pic2.path, packGetLoadingPicDown.pic2.name);
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Creates the image root directory first so DownloadUtil can write the file into it. The
     * result is only logged; the file is picked up by name the next time initView runs.
     */
    public void download(String url, String filename) {
        LogUtil.i("znh_main_banner_start", "@@@" + url);
        String dirPath = ToolFile.getImgRoot(this);
        File defDir = new File(dirPath);
        if (!defDir.exists()) {
            defDir.mkdirs();
        }
        DownloadUtil.get().download(url, ToolFile.getImgRoot(this), filename, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                LogUtil.i("znh_main_banner", "@@@" + file.getPath());
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                LogUtil.i("znh_main_banner", "err@@@" + e.getMessage());
            }
        });
    }

}
