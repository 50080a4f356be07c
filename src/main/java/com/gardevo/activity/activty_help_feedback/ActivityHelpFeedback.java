/*
 * Help and feedback screen. It loads a fixed help page from the app host into a WebView set up by
 * ToolWebview, and a button opens feedback.
 */
package com.gardevo.activity.activty_help_feedback;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.gardevo.R;
import com.gardevo.activity.activity_web.web_inter.ToolWebview;

import app.base.BaseActivity;
import app.businesscard.ServerUrls;
import app.feedback.FeedbackClickListener;

public class ActivityHelpFeedback extends BaseActivity {
    public Button feedbackButton;
    public WebView webView;
    public ToolWebview toolWebview=new ToolWebview();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.help_feekback));
        setContentView(R.layout.activity_help_feekback);
        feedbackButton = (Button) findViewById(R.id.btnFeedback);
        webView= (WebView) findViewById(R.id.webVeiw);

        // ToolWebview is set up with the activity, then bound to the web view and given its
        // JavaScript listener. All of this happens before any URL is loaded.
        toolWebview.init(this);
        toolWebview.initWebView(webView);
        toolWebview.setWebJsListener();
        String detailUrl = ServerUrls.appHost + "/h/IPLATFORMIM_6TIL54JF";
        toolWebview.loadUrl(detailUrl);
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
    }

}
