/*
 * Do-not-disturb settings screen with a master switch, a start and end time, and a view of whether
 * the system lets this app post notifications. onCreate runs initView, which attaches the switch
 * and notification listeners, then initData, which restores saved values, then initEvent, which
 * wires the time rows. Both time rows share one TimePickerDialog, and the isStartTime field, set
 * by the row that was tapped, tells onTimeSet which value to store. onResume re-reads the system
 * notification setting each time the screen returns, which covers the user coming back from the
 * settings page opened by toSetShowNoti.
 */
package com.gardevo.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.NotificationManagerCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.util_ysy.http.app_config.PackAppConfigDown;
import com.gardevo.util_ysy.http.app_config.PackAppConfigUp;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.utils.PreferencesUtil;

import java.util.Calendar;

public class ActivityRemind extends ActivitySubBase {
    private CheckBox checkbox_new_message; //勿扰模式 总开关
    private ImageView checkbox_notification; //推送通知开关
    private TextView startTimeText, endTimeText;
    private RelativeLayout startTime,endTime;
    private TextView infoNoti1,infoNoti2;
    private LinearLayout set_notice;

    private TimePickerDialog dialogTime;
    /**
     * True while the start row is being edited and false for the end row; it is written just
     * before checkTime so the shared dialog's callback writes to the right key.
     */
    private boolean isStartTime = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartTime = true;
                checkTime();
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartTime = false;
                checkTime();
            }
        });
    }

    private void initView() {
        infoNoti1 = findViewById(R.id.infoNoti1);
        infoNoti2 = findViewById(R.id.infoNoti2);
        startTimeText = findViewById(R.id.startTimeText);
        endTimeText = findViewById(R.id.endTimeText);
        endTime = findViewById(R.id.endTime);
        startTime = findViewById(R.id.startTime);
        checkbox_new_message = findViewById(R.id.checkbox_disturb);
        set_notice = findViewById(R.id.set_notice);
        checkbox_notification = findViewById(R.id.checkbox_notification);

        checkbox_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetShowNoti(ActivityRemind.this);
            }
        });

        // A change persists the switch under "all_voice" and mirrors it into
        // PJIMApplication.isNotPlayVoice for the running process.
        checkbox_new_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.setBooleanAttr("all_voice",isChecked);
                PJIMApplication.isNotPlayVoice = isChecked;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //推送通知
        if (isNotiCanShow(this)){
            checkbox_notification.setImageResource(R.mipmap.nim_slide_toggle_on);
            infoNoti1.setText("推送通知已开启");
            infoNoti2.setText("");
        }else{
            infoNoti1.setText("推送通知已关闭");
            infoNoti2.setText("通知栏消息通知已关闭，将影响您不能及时接受到消息");
            checkbox_notification.setImageResource(R.mipmap.nim_slide_toggle_off);
        }
    }

    private void initData() {
        setTitleText("勿扰模式");

        //查缓存
        boolean boo = PreferencesUtil.getBooleanAttr("all_voice",false);
        checkbox_new_message.setChecked(boo);

        // Restores the last times chosen in the dialog, stored in the H:M form that onTimeSet
        // builds.
        String start = PreferencesUtil.getStringAttr("start");
        String end = PreferencesUtil.getStringAttr("end");
        startTimeText.setText(start);
        endTimeText.setText(end);


        PackAppConfigUp up = new PackAppConfigUp();
        up.start(new PackAppConfigDown(), new HttpRunable.HttpListener() {
            @Override
            public void result(PackHttpDown result) {
            }
        });


    }

    //-------------------------------------其他方法----------------------------------------------------
    //获取通知是否开启
    public static boolean isNotiCanShow(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    //跳转到 通知设置页面
    public static void toSetShowNoti(Context context) {
        Intent intent = new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 21 and above open the app's notification settings using the "app_package" and
        // "app_uid" extras, plus the package extra that Android 8 and later read.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else if (sdkInt == 19) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    //------------------------------------------对话框类----------------------------------------------------------
    public void checkTime(){
        // The dialog is built once, starting at the current hour and minute in 24-hour mode, and
        // reused for both rows.
        if (dialogTime==null){
            Calendar calendar = Calendar.getInstance();
            dialogTime = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Hour and minute are joined without zero padding, so 9:05 is stored as "9:5"
                    // and 14:30 as "14:30". The same string goes to preferences, the text view and
                    // PJIMApplication.
                    String time = hourOfDay+":"+minute;
                    if (isStartTime){
                        PreferencesUtil.setStringAttr("start",time);
                        startTimeText.setText(time);
                        PJIMApplication.startTime = time;
                    }else {
                        PreferencesUtil.setStringAttr("end",time);
                        endTimeText.setText(time);
                        PJIMApplication.endTime = time;
                    }
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        dialogTime.show();
    }
}
