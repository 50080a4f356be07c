/*
 * Test screen that sets up a WebView through ToolWebview and loads a page bundled in the app's
 * assets. One button opens the system's new-contact screen prefilled with fixed sample values, and
 * another opens a chat with the first locally stored user.
 */
package com.gardevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.gardevo.R;
import com.gardevo.base.ActivitySubBase;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.new_version.activity_web.web_inter.InterWebLoading;
import com.gardevo.new_version.activity_web.web_inter.ToolWebview;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.utils.ToolGetUserInfo;

public class Activity_test extends ActivitySubBase {

    private Button btnCleck;
    private WebView webview;
    /**
     * init receives the activity before initWebView configures the web view with it.
     */
    private ToolWebview toolWebView = new ToolWebview();
    Button btnToChat;

    public static void toTst(Context context) {
        Intent intent = new Intent(context, Activity_test.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        btnToChat = (Button) findViewById(R.id.btnToChat);
        webview = (WebView) findViewById(R.id.webview);
        btnCleck = (Button) findViewById(R.id.btnCleck);
        toolWebView.init(this);
        toolWebView.initWebView(webview);
        // Every loading callback is empty, so page start, progress, finish and URL overrides do
        // nothing on this screen.
        toolWebView.setWebLoaingListenr(new InterWebLoading() {
            @Override
            public void loadStart() {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {

            }

            @Override
            public void initTopRightBtn(int pageType, String url) {

            }

            @Override
            public void controlReflush(String url) {

            }
        });
        toolWebView.setWebJsListener();

        btnCleck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_INSERT on the contacts URI opens the system editor with the extras filled
                // in; nothing is saved unless the user confirms there.
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, "王小明");
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, "备注信息");
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, "13800000000");
                startActivity(intent);
            }
        });
        // The page is read from the APK assets, so it loads without a network.
        webview.loadUrl("file:///android_asset/" + "htmltesst.html");
        btnToChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat partner is the first user record held locally, not one the user picks.
                ItemDbUserInfo userInfo = ToolGetUserInfo.getInfo().getFirstBean();
                ActivityChatNew.startChat(Activity_test.this, userInfo.id, 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to ToolWebview, whatever its request code.
        toolWebView.onActivityResult(requestCode, resultCode, data);
    }

    public static void toChat(Context context, int id, int type) {
    }

}
