/*
 * Application subclass that sets up process-wide state at startup and turns instant-messaging
 * events into logins, logouts, notifications and alerts. onCreate loads alert settings and, in
 * debug mode, server hosts, then calls initIm, which points PIMManager at ServerUrls.imsHost and
 * installs one listener that branches on a command number. An incoming message first gets
 * custom-type handling and an ignore-list check. It then becomes a system notification through
 * notifyHandler when the app is in the background, or goes to playAlertIfAllowed for sound and
 * vibration. Much state sits in public static fields that other classes read and write, and
 * instance must be set in onCreate before the static helpers or notifyHandler run.
 */
package com.gardevo.application;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.client.LoginResult;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMPreLoginConfig;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.taldalia.sdk.user.UserInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;
import com.gardevo.push_hw.ToMainActivityBroadcastReceiver;
import com.gardevo.receiver.ScreenStatusReceiver;

import androidx.multidex.MultiDexApplication;
import app.util.FileUtils;

import app.businesscard.CardManager;
import app.model.EmptyArgModel;
import app.util.PrefsUtils;
import app.util.AppLifecycleTracker;
import app.core.util.IgnoreList;
import app.util.UserCache;
import app.util.FingerprintLockHelper;
import app.util.AmapLocationHelper;
import app.util.DensityUtil;
import app.db.DbHolder;
import app.businesscard.ServerUrls;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PJIMApplication extends MultiDexApplication {
    public static boolean globalFlag;
    public static int globalCount;
    public static String lastText = "";
    /**
     * Updated only by the command-13 listener branch: result code 2 sets it true, code 0 sets it
     * false, and any other code leaves it unchanged.
     */
    public static boolean isImConnected = true;
    //是否debug
    public static boolean isDebug;
    public static PJIMApplication instance;
    public static PJIMApplication application;
    public static Context appContext;
    public static UserInfo userInfo = new UserInfo();
    public static long deleteId;
    //置位时下一次指纹锁不弹出
    public static boolean statusBarHeight;
    public static String pushTokenXiaoMi = "";
    public static boolean netState = true;
    public static boolean isNotPlayVoice;
    public static String startTime = "";
    public static String endTime = "";

    /**
     * Returns the cached height in pixels, but replaces it with 25dp first when it is zero or
     * negative or larger than 60dp; for example, a value of 0 read before onCreate has run comes
     * back as 25dp.
     */
    public int getToolbarHeight() {
        if (toolbarHeight <= 0 || (toolbarHeight > DensityUtil.dpToPx(this, 60.0F))) {
            this.toolbarHeight = DensityUtil.dpToPx(this, 25.0F);
        }
        return toolbarHeight;
    }

    /**
     * Set in onCreate from the system status bar height, so it holds pixels, not dp.
     */
    public int toolbarHeight = 0;

    public static boolean voiceEnabled = true;
    public static boolean vibrateEnabled = true;
    /**
     * When false, alerts ignore quiet hours entirely; when true, quietStart and quietEnd are
     * checked in playAlertIfAllowed.
     */
    public static boolean allVoiceEnabled = true;
    /**
     * Quiet-hour bounds are parsed as "hours:minutes" by splitting on a colon; an empty value on
     * either side disables the quiet-hour check.
     */
    public static String quietStart = "";
    public static String quietEnd = "";
    public ScreenStatusReceiver screenStatusReceiver;
    /**
     * Fires one second after the latest playAlertIfAllowed call and clears voiceCooldown; the
     * no-argument Handler binds to the looper of the thread that constructs the application.
     */
    public Handler voiceResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            voiceCooldown = false;
        }
    };
    //连续消息在1秒内只提醒一次
    public boolean voiceCooldown = false;

    /**
     * Must run after ServerUrls.imsHost has its final value, because the host is handed to
     * PIMManager only here; onCreate calls it after the debug overrides. Command numbers without a
     * branch are ignored.
     */
    public void initIm() {
        //初始化IM 设置相关信息
        LogUtil.i("dev_application", "@@@@@@@@@@@@ init IM @@@@@@@@@@@");
        PIMManager.getInstance().setUpUrlIp(ServerUrls.imsHost);
        PIMManager.getInstance().init(this);
        PIMManager.getInstance().setListener(new PIMListener() {
            @Override
            public void recResult(int cmd, BaseResult result) {
                // The token is cleared both in memory and in preferences before logging out so a
                // restart does not reuse it; NEW_TASK is required because the login screen is
                // started from the application context.
                if (cmd == 11) {   //账号在其他设备登录
                    CardManager.getInstance().token = "";
                    PrefsUtils.saveString("token", "");
                    PIMManager.getInstance().getClientService().Logout();
                    Toast.makeText(getApplicationContext(), getString(R.string.login_oterh_drive), Toast.LENGTH_LONG).show();
                    Context ctx = getApplicationContext();
                    Intent intent = new Intent(ctx, ActivityYSYLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    return;
                }
                //网络连接状态
                else if (cmd == 13) {
                    if (result.code == 2) {
                        LogUtil.i("dev", "网络连接成功 查询列表数据");
                        isImConnected = true;
                    } else if (result.code == 0) {
                        isImConnected = false;
                    }
                    return;
                } else if (cmd == 9) {

                    PIMMsgInfo msgInfo = (PIMMsgInfo) result;

                    //透传消息处理
                    if (msgInfo.msg.getMsgType() == 1100) {
                        String content = msgInfo.msg.content;
                        if (msgInfo.msg.getMsgType() == 1100 && content.startsWith("{") && content.endsWith("}")) {
                            //是透传消息，按类型处理
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                String type = jsonObject.optString("type");
                                // "2001" posts an EmptyArgModel on EventBus and then continues to
                                // the ignore-list and alert steps; the other listed types return
                                // with no alert, and unlisted types are treated like ordinary
                                // messages.
                                if (type.equals("2001")) {
                                    EventBus.getDefault().post(new EmptyArgModel());
                                } else if (type.equals("2002")) {
                                    return;
                                } else if (type.equals("2003")) {
                                    return;
                                } else if (type.equals("2004")) {
                                    //更新该用户缓存的头像昵称
                                    String fromId = jsonObject.optString("fromId");
                                    UserCache.getInstance().fetchUserInfo(fromId);
                                    return;
                                } else if (type.equals("2005")) {
                                    return;
                                } else if (type.equals("3002")) {
                                    return;
                                } else if (type.equals("3003")) {
                                    return;
                                } else if (type.equals("3004")) {
                                    return;
                                } else if (type.equals("3005")) {
                                    return;
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    //免打扰列表中的用户或群不提醒
                    {
                        int id = 0;
                        //取会话对方的ID
                        if (CardManager.getInstance().cardInfo.uid.equals(msgInfo.msg.getReceiverId() + "")) {
                            id = msgInfo.msg.senderId;
                        } else {
                            id = msgInfo.msg.receiverId;
                        }
                        boolean isIgnored = false;
                        // The same peer id string is compared against both the user list and the
                        // group list; a match in either one suppresses both the notification and
                        // the sound.
                        for (int i = 0; i < IgnoreList.getInstance().userIds.size(); i++) {
                            if (IgnoreList.getInstance().userIds.get(i).equals("" + id)) {
                                isIgnored = true;
                                break;
                            }
                        }
                        if (!isIgnored) {
                            for (int i = 0; i < IgnoreList.getInstance().groupIds.size(); i++) {
                                if (IgnoreList.getInstance().groupIds.get(i).equals("" + id)) {
                                    isIgnored = true;
                                    break;
                                }
                            }
                        }
                        if (isIgnored) {
                            return;
                        }
                    }

                    // In the background the message becomes a system notification instead of the
                    // sound/vibration alert.
                    if (AppLifecycleTracker.getInstance().inBackground) {
                        String tempText = "";
                        // An empty preview falls back to the generic new-message text, so the
                        // notification never shows a blank body.
                        String preview = FileUtils.getMsgPreview(msgInfo.msg.msgType, msgInfo.msg.content);
                        if (TextUtils.isEmpty(preview)) {
                            tempText = getString(R.string.youhasnewmsg);
                        } else {
                            tempText = preview;
                        }
                        String text = tempText;
                        Message msg = new Message();
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("content", text);
                        msg.setData(bundle);
                        // Returns right after posting, so a background message never also plays
                        // the sound and vibration alert.
                        notifyHandler.sendMessage(msg);
                        return;
                    }

                    // Foreground path only; cooldown and quiet-hour rules are applied inside
                    // playAlertIfAllowed.
                    PJIMApplication.triggerAlert(PJIMApplication.this);
                } else if (cmd == 5) //初次登录IMS
                {
                    PIMPreLoginConfig preLoginConfig = (PIMPreLoginConfig) result;
                    // Code 402 logs out without calling loginCallback, 200 reports success, and
                    // any other code reports failure with the code appended to the message.
                    if (result.code == 402) {
                        PIMManager.getInstance().getClientService().Logout();
                    } else if (result.code == 200) {
                        if (CardManager.getInstance().loginCallback != null) {
                            LogUtil.i("dev", "get pre : succ");
                            CardManager.getInstance().loginCallback.onResult(true, "");
                        }
                    } else {
                        if (CardManager.getInstance().loginCallback != null) {
                            CardManager.getInstance().loginCallback.onResult(false, "IMS 初始化失败" + result.code);
                        }
                    }

                } else if (cmd == 1) {
                    LogUtil.i("dev_login", "login result");
                    LoginResult loginResult = (LoginResult) result;
                    if (loginResult != null && loginResult.getCode() == 200) {
                        LogUtil.i("dev_login", "login:ok");
                        //拉取个人详情
                        PIMManager.getInstance().getUserService().GetMyProfile(CardManager.getInstance().toUserInfo());
                        if (CardManager.getInstance().loginCallback != null) {
                            CardManager.getInstance().loginCallback.onResult(true, "");
                        }
                    } else {
                        if (CardManager.getInstance().loginCallback != null) {
                            CardManager.getInstance().loginCallback.onResult(false, getString(R.string.loginfail) + loginResult.code);
                            LogUtil.i("dev_application", "login:error" + loginResult.getMsg());
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //通知ID在100到199之间循环
            notificationId++;
            if (notificationId > 199) {
                notificationId = 100;
            }
            String text = msg.getData().getString("content");
            if (TextUtils.isEmpty(text)) {
                text = getString(R.string.youhasnewmsg);
            }
            NotificationManager mnotificationManager = (NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder mBuilder = new Notification.Builder(instance);
            String channelId = "yousucloud";
            // A channel is required from API 26 on; creating it again with the same id on every
            // message does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelId, "Sample Messenger", importance);
                mChannel.setDescription("welcom Sample Messenger!");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                mChannel.setShowBadge(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mnotificationManager.createNotificationChannel(mChannel);
                mBuilder.setChannelId(channelId);


            }

            mBuilder.setContentInfo("-");
            mBuilder.setContentTitle(getString(R.string.app_name));
            mBuilder.setContentText(text);
            mBuilder.setSmallIcon(R.mipmap.launch);
            mBuilder.setTicker(getString(R.string.newMsg));
            mBuilder.setAutoCancel(true);
            mBuilder.setWhen(System.currentTimeMillis());

            Intent resultIntent = new Intent(instance, ToMainActivityBroadcastReceiver.class);
            resultIntent.putExtra("notificationId", notificationId);
            // The request code equals notificationId so each id gets its own PendingIntent;
            // FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
            PendingIntent resultPendingIntent = PendingIntent.getBroadcast(instance, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            Notification notification = mBuilder.build();
            //点击后自动取消通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            //通过通知管理器发送该通知
            mnotificationManager.notify(notificationId, notification);
        }
    }

            ;

    public int notificationId = 100;

    /**
     * Keys are user ids to refresh; the handler below reads only the keys, never the values.
     */
    public Map<String, String> pendingMessages = new HashMap<>();
    public Handler pendingUnreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every pending id is refreshed once, then the map is emptied so the same ids are not
            // fetched again on the next message.
            for (String fromId : pendingMessages.keySet()) {
                UserCache.getInstance().fetchUserInfo(fromId);

            }
            pendingMessages.clear();
        }
    };

    /**
     * Static entry point used by the message listener; it only forwards to playAlertIfAllowed on
     * the given application.
     */
    public static void triggerAlert(final PJIMApplication context) {
        context.playAlertIfAllowed();
    }

    /**
     * Plays sound and vibration according to the two toggles with no cooldown or quiet-hour
     * checks, which belong to playAlertIfAllowed.
     */
    public final void playAlertSound() {
        try {
            if (voiceEnabled) {
                //播放通知铃声
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
                // An exception anywhere in the ringtone step jumps to the outer catch and skips
                // the vibration step as well.
                r.play();
            }
            if (vibrateEnabled) {
                Context context = getApplicationContext();
                try {
                    Vibrator vibrator = (Vibrator) context
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        // Vibrates for 500 milliseconds, only on devices that report having a
                        // vibrator.
                        vibrator.vibrate(500);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registered at runtime because Android delivers screen on/off broadcasts only to dynamically
     * registered receivers.
     */
    public final void registerScreenReceiver() {
        screenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        registerReceiver(screenStatusReceiver, filter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the next lines, the static string helpers and notifyHandler all reach
        // the application through instance.
        instance = this;
        application = this;
        appContext = getApplicationContext();
        // Both toggles default to true when they have never been saved.
        vibrateEnabled = getSharedPreferences("com.yousuyun", MODE_PRIVATE).getBoolean("virtial_msg", true);
        voiceEnabled = instance.getSharedPreferences("com.yousuyun", MODE_PRIVATE).getBoolean("voice_msg", true);

        // Defaults to false, so quiet hours are ignored until the user turns this on.
        allVoiceEnabled = PrefsUtils.getBoolean("all_voice", false);
        quietStart = PrefsUtils.getString("start");
        quietEnd = PrefsUtils.getString("end");
        isDebug = PrefsUtils.getBoolean("isDebug");

        LogUtil.changeLogLevel(LogUtil.LogLevel.INFO);
        FingerprintLockHelper.getInstance();
        // The debug hosts are assigned before initIm, which reads imsHost; readSetting runs after
        // them.
        if (isDebug) {
            ServerUrls.mngHost = "http://" + "203.0.113.10:9001";
            ServerUrls.appHost = "http://" + "203.0.113.10:9001";
            ServerUrls.imsHost = "203.0.113.11:9001";
            // A host setting still wins over the test servers.
            ServerUrls.readSetting();


        }

        Log.i("dev", "#######" + isDebug);
        DbHolder.getInstance();
        CardManager.getInstance();
        // Registering the tracker keeps its inBackground flag current; the message listener uses
        // it to choose a notification or a sound.
        registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
        //IM初始化
        initIm();
        //屏幕监听
        registerScreenReceiver();
        //地图信息初始化
        AmapLocationHelper.getInstance().init(this);
        FingerprintLockHelper.getInstance().init(this);
        int statusBarHeight1 = -1;
        //获取status_bar_height资源的ID
        try {
            // Reads the private status_bar_height resource id through reflection; any failure
            // leaves the height at -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight1 = getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or non-positive height falls back to 25dp.
        toolbarHeight = statusBarHeight1;
        if (toolbarHeight <= 0) {
            toolbarHeight = DensityUtil.dpToPx(this, 25.0F);

        }
        LogUtil.i("dev_application", "@@@" + toolbarHeight);
    }


    /**
     * Both static helpers need instance, so they work only after onCreate has started.
     */
    public static String getAppString(int resId) {
        return instance.getResources().getString(resId);
    }


    public static String getFormattedAppString(int resId, String arg0, String arg1) {
        return instance.getResources().getString(resId, arg0, arg1);
    }

    /**
     * The reset message is rescheduled on every call, so the cooldown ends one second after the
     * most recent message; messages arriving every half second keep the alert silent after the
     * first.
     */
    public final void playAlertIfAllowed() {
        voiceResetHandler.removeMessages(0);
        voiceResetHandler.sendEmptyMessageDelayed(0, 1000);
        if (voiceCooldown) {
            return;
        }
        voiceCooldown = true;

        LogUtil.i("dev_voice", "----" + allVoiceEnabled);
        // With the quiet-hour switch off, every alert that passes the cooldown plays.
        if (!allVoiceEnabled) {
            playAlertSound();
        } else {
            //判断是否在免打扰时段之外
            LogUtil.i("dev_voice", "----" + quietStart + "   " + quietEnd);
            if (TextUtils.isEmpty(quietStart) || TextUtils.isEmpty(quietEnd)) {
                playAlertSound();
            } else {
                String[] start = quietStart.split(":");
                String[] end = quietEnd.split(":");
                // Bounds are converted to seconds since midnight; for example, "22:30" gives
                // 22*3600 + 30*60 = 81000.
                int starts = Integer.parseInt(start[0]) * 3600 + Integer.parseInt(start[1]) * 60;

                int ends = Integer.parseInt(end[0]) * 3600 + Integer.parseInt(end[1]) * 60;

                // Current time in seconds since midnight, truncated to the minute so it matches
                // the precision of the bounds.
                int cut = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 3600 + Calendar.getInstance().get(Calendar.MINUTE) * 60;
                LogUtil.i("dev_voice", "----start=" + starts + "   end=" + ends + "     cut=" + cut);

                // When the start is later than the end, the quiet window crosses midnight and the
                // alert plays only from the end through the start. For 22:00–07:00 (79200 and
                // 25200), noon (43200) plays and 23:00 (82800) stays silent.
                if (starts > ends) {
                    if (cut <= starts && cut >= ends)
                        playAlertSound();
                } else {
                    // A same-day window plays outside the range, boundaries included. For
                    // 12:00–14:00 (43200 and 50400), 13:00 (46800) stays silent while 12:00 itself
                    // plays. Equal bounds always play.
                    if (cut <= starts || cut >= ends)
                        playAlertSound();

                }
            }
        }

    }




}
