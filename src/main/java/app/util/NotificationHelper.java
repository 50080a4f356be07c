/*
 * Posts one notification with a custom layout; tapping it opens ActivityLoading and clears the
 * notification. The constructor fetches the system NotificationManager and picks an id, and
 * showNotification builds the notification and posts it under that id.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.gardevo.R;
import com.gardevo.activity.activity_loading.ActivityLoading;

public class NotificationHelper {
    public Context context;
    public NotificationManager notificationManager;
    public Notification.Builder builder;
    /**
     * The constructor replaces this initial value.
     */
    public int notificationId = 11110;


    public NotificationHelper(Context ctx) {
        this.context = ctx;
        this.notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The current time in milliseconds, truncated to int. Separate helpers therefore usually
        // get different ids, so their notifications do not replace one another; the value may be
        // negative, which notify accepts.
        notificationId = (int) System.currentTimeMillis();
    }



    public void showNotification() throws Exception {
        if (context == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews("com.gardevo", R.layout.notification_layout);

        remoteViews.setImageViewResource(R.id.warn_icon, R.mipmap.launch);

        builder = new Notification.Builder(context);
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();

        builder.setSmallIcon(R.mipmap.launch);
        notification.contentView = remoteViews;

        // Auto-cancel removes the notification when the user taps it.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        Bundle bundle = new Bundle();
        Intent notificationIntent = new Intent(context, ActivityLoading.class);
        notificationIntent.putExtras(bundle);

        // Uses request code 0 and no flags; the intent carries only an empty bundle.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;

        // Calling again on the same helper reuses notificationId, so the new notification replaces
        // the old one.
        notificationManager.notify(notificationId, notification);
    }


}
