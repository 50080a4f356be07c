/*
 * Click handler that opens the feedback web page. On each click it builds the page address from
 * the app host and a fixed path, then passes that address and a localized title to the web-title
 * activity.
 */
package app.feedback;

import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;
import com.gardevo.activity.activty_help_feedback.ActivityHelpFeedback;

import app.businesscard.ServerUrls;

/**
 * 意见反馈
 */
public class FeedbackClickListener implements View.OnClickListener {
    private final ActivityHelpFeedback feedbackActivity;

    public FeedbackClickListener(ActivityHelpFeedback feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View v) {
        String url = ServerUrls.appHost + "/h/IPLATFORMIM_V61IB8KA";
        ActivityWebTitle.toWebTitle(feedbackActivity, url, feedbackActivity.getString(R.string.my_feekback));
    }
}
