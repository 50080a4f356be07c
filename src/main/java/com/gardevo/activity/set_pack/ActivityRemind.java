/*
 * Runs the do-not-disturb screen: a checkbox stored as "all_voice", start and end quiet times
 * stored as strings, and a row showing whether the system allows this app's notifications.
 * onCreate loads the stored values, sends a list request whose callback does nothing visible here,
 * and hands clicks to listener classes. showTimePicker builds one TimePickerDialog and reuses it,
 * and isSettingStart decides whether the picked time is saved as "start" or "end" and copied to
 * PJIMApplication. onResume re-reads notification permission every time the screen returns, so the
 * row updates after the user comes back from the settings page opened by openNotificationSettings.
 */
package com.gardevo.activity.set_pack;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import androidx.core.app.NotificationManagerCompat;

import app.base.BaseActivity;
import app.util.PrefsUtils;
import app.list.ListRequest;
import app.list.ListResponse;
import app.ui.settings.AllVoiceSwitchListener;
import app.ui.settings.RemindDisableClickListener;
import app.ui.settings.RemindEnableClickListener;
import app.ui.settings.RemindNoopCallback;
import app.ui.settings.RemindRefreshClickListener;

import java.util.Calendar;

public class ActivityRemind extends BaseActivity {

    public CheckBox disturbCheckBox;
    public LinearLayout noticeLayout;
    public RelativeLayout startTimeLayout, endTimeLayout;
    public TextView startTimeText, endTimeText;
    public TimePickerDialog timePickerDialog;
    /**
     * Must be set before showTimePicker is called, because the shared time callback reads it only
     * when a time is picked.
     */
    public boolean isSettingStart = true;//是否在设置开始时间
    public ImageView notificationImage;
    public TextView infoNoti1Text,infoNoti2Text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind);
        infoNoti1Text=(TextView)findViewById(R.id.infoNoti1);
        infoNoti2Text=(TextView)findViewById(R.id.infoNoti2);
        startTimeText=(TextView)findViewById(R.id.startTimeText);
        endTimeText=(TextView)findViewById(R.id.endTimeText);
        endTimeLayout=(RelativeLayout)findViewById(R.id.endTime);
        startTimeLayout=(RelativeLayout)findViewById(R.id.startTime);
        disturbCheckBox = (CheckBox) findViewById(R.id.checkbox_disturb);
        noticeLayout = (LinearLayout) findViewById(R.id.set_notice);
        notificationImage=(ImageView)findViewById(R.id.checkbox_notification);
        notificationImage.setOnClickListener(new RemindRefreshClickListener(this));
        disturbCheckBox.setOnCheckedChangeListener(new AllVoiceSwitchListener(this));


        setTitleText(getString(R.string.dontdisturb));

        // Defaults to false when nothing has been stored yet.
        boolean check=PrefsUtils.getBoolean("all_voice",false);
        disturbCheckBox.setChecked(check);

        String startString=PrefsUtils.getString("start");
        String endString=PrefsUtils.getString("end");
        startTimeText.setText(startString);
        endTimeText.setText(endString);

        //设置提醒设置
        ListRequest req = new ListRequest();
        req.send(new ListResponse(), new RemindNoopCallback(this));

        startTimeLayout.setOnClickListener(new RemindEnableClickListener(this));
        endTimeLayout.setOnClickListener(new RemindDisableClickListener(this));
    }

    /**
     * 跳转到通知设置界面
     * @param ctx context
     */
    public static void openNotificationSettings(Context ctx) {
        // API 21 and up opens the app notification page using the app_package and app_uid extras,
        // plus the package extra that Android 8 and later read.
        // API 19 opens the app details page, and any other level does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
            intent.putExtra("app_package", ctx.getPackageName());
            intent.putExtra("app_uid", ctx.getApplicationInfo().uid);
            ctx.startActivity(intent);
        } else if (Build.VERSION.SDK_INT == 19) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + ctx.getPackageName()));
            ctx.startActivity(intent);
        }

    }

    //显示时间选择器
    public void showTimePicker(){
        // The dialog is created once and reused, so its starting time is the clock time when it
        // was first opened.
        if (timePickerDialog == null){
            Calendar calendar = Calendar.getInstance();
            timePickerDialog = new TimePickerDialog(ActivityRemind.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int min) {
                    // The parts are not zero-padded. For example, 9 and 5 become "9:5" and 21 and
                    // 30 become "21:30".
                    String time=hour + ":" + min;
                    if (isSettingStart){
                        PrefsUtils.saveString("start", time);
                        startTimeText.setText(time);
                        // The value is also copied to the static field, so other code sees the new
                        // time without reading preferences.
                        PJIMApplication.quietStart = time;
                    }else {
                        PrefsUtils.saveString("end", time);
                        endTimeText.setText(time);
                        PJIMApplication.quietEnd = time;
                    }
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        timePickerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, not only in onCreate, so returning from the system page
        // shows the new state.
        NotificationManagerCompat statusHelper = NotificationManagerCompat.from(ActivityRemind.this);
        if (statusHelper.areNotificationsEnabled()){
            notificationImage.setImageResource(R.mipmap.nim_slide_toggle_on);
            infoNoti1Text.setText(getString(R.string.pushNotiOpen));
            infoNoti2Text.setText("");
        }else {
            infoNoti1Text.setText(getString(R.string.pushNotiClose));
            infoNoti2Text.setText(getString(R.string.pushNotiintroduct));
            notificationImage.setImageResource(R.mipmap.nim_slide_toggle_off);
        }
    }
}
