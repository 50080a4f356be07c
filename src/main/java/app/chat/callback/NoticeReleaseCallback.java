/*
 * Handles the reply to publishing a notice. On success it records the sent text as the current
 * content, stamps the local time, posts the text on the default EventBus and hides the empty
 * state. On failure it shows the server message.
 */
package app.chat.callback;

import com.gardevo.R;
import com.gardevo.activity.ActivityGroupNotice;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.TextHolder;

public class NoticeReleaseCallback implements HttpTask.ResponseCallback {
    private final ActivityGroupNotice notice;
    /**
     * The text that was sent, kept so that a successful reply commits exactly this value.
     */
    private final String content;

    public NoticeReleaseCallback(ActivityGroupNotice notice, String content) {
        this.notice = notice;
        this.content = content;
    }

    @Override
    public void onResult(BaseResponse response) {
        // Closed first so that the dialog goes away on both outcomes.
        notice.closeProgressDialog();
        if (response.code == 0) {
            notice.content = content;
            try {
                // The time shown is the device clock when the reply arrives, formatted as
                // year-month-day with 24-hour time.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                notice.sendTime.setText(df.format(new Date()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new TextHolder(content));
            notice.showToast(notice.getString(R.string.releasefinish));
            notice.hitEmptyLayout();
        } else {
            notice.showToast(response.message);
        }
    }

}
