/*
 * Load-more callback for the notification detail screen: it asks the message service for up to
 * pageSize messages for the activity's target and message type, using the timestamp of the last
 * loaded message as the range start.
 */
package app.notification.list;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.notification.ActivityDetailNotification;

import app.listener.ItemActionListener;

public class NotificationLoadMoreListener implements ItemActionListener {

    public final ActivityDetailNotification activity;

    public NotificationLoadMoreListener(ActivityDetailNotification activity) {
        this.activity = activity;
    }


    @Override
    public void onItemAction(int position, int action) {
        // Nothing is requested when hasMoreData is false or the list is empty. Neither argument
        // is read.
        LogUtil.i("dev", new StringBuilder("load more start ").append(activity.hasMoreData).toString());
        if (activity.hasMoreData && activity.messages.size() != 0) {
            // The cast to short means pageSize has to stay within 32767; a larger value would wrap
            // around.
            PIMManager.getInstance().getMessageService().GetMessageByRange(activity.targetId, activity.messageType, activity.messages.get(activity.messages.size() - 1).msg.timestamp,
                    0L, (short) activity.pageSize, false, false);
        }
    }
}
