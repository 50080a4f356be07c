/*
 * Shows a collected link or text with a line naming its source and time, and hands taps on the
 * text to UrlClickListener. launchTextDetail puts the "url", "remark" and "cTime" extras that
 * onCreate reads.
 */
package com.gardevo.activity.activity_collect_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.gardevo.R;

import app.base.BaseActivity;
import app.core.logic.collect.UrlClickListener;

public class ActivityMyCollectTextDetail extends BaseActivity {
    public TextView urlText,fromText;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_text);
        setTitleText(getString(R.string.msgCollectDetial));
        fromText = (TextView) findViewById(R.id.wherefrom);
        urlText = (TextView) findViewById(R.id.voiceTextLeft);
        urlText.setOnClickListener(new UrlClickListener(this));
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        urlText.setText(url);
        String remark = intent.getStringExtra("remark");
        String time = intent.getStringExtra("cTime");
        // A remark is cut to its first 15 characters and followed by three tabs and the time, so a
        // 20-character remark keeps characters 0 to 14. With no remark, only the time is shown.
        if (!TextUtils.isEmpty(remark)) {
            remark = "来自 " + (remark.length() > 15 ? remark.substring(0, 15) : remark) + "\t\t\t" + time;
        } else {
            remark = time;
        }
        fromText.setText(remark);
    }

    public static void launchTextDetail(Context context, String url, String remark, String time) {
        Intent intent = new Intent(context, ActivityMyCollectTextDetail.class);
        intent.putExtra("url", url);
        intent.putExtra("remark", remark);
        intent.putExtra("cTime", time);
        context.startActivity(intent);
    }
}
