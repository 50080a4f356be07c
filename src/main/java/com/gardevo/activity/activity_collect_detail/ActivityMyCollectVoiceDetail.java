/*
 * Shows a collected voice message with its length and source, and drives how the play button looks
 * while PJVM plays it. Taps on the play area go to PlayClickListener. When PJVM reports that
 * playback broke off, playCallback asks messageHandler to redraw the play state and stopHandler to
 * stop and unload the voice. refreshPlayState turns the shared flags showProgress and animating
 * into visible views, and onStop stops playback whenever the screen leaves view.
 */
package com.gardevo.activity.activity_collect_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvovex.sdk.PJVM;
import com.gardevo.R;

import app.base.BaseActivity;
import app.core.logic.collect.PlayClickListener;

public class ActivityMyCollectVoiceDetail extends BaseActivity {
    public String url = "";
    public TextView timeText, fromText;
    public ProgressBar progressBar;
    public ImageView playImage;
    public AnimationDrawable animation;
    public View playLayout;
    /**
     * Comes from the "time" extra and is 0 when the extra is absent; a value of 3.5 is shown as
     * 3.5".
     */
    public float duration;
    public boolean showProgress = false;
    public boolean animating = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_voice);
        setTitleText(getString(R.string.msgCollectDetial));
        fromText = (TextView) findViewById(R.id.wherefrom);
        playLayout = findViewById(R.id.layoutPlay);
        progressBar = (ProgressBar) findViewById(R.id.voice_other_progressBar);
        playImage = (ImageView) findViewById(R.id.playVoiceAnimTa);
        timeText = (TextView) findViewById(R.id.voiceTextLeft);
        // The image in the layout must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        animation = (AnimationDrawable)playImage.getDrawable();
        playLayout.setOnClickListener(new PlayClickListener(this));
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        duration = intent.getFloatExtra("time",0);
        timeText.setText(duration + "\"");
        String remark = intent.getStringExtra("remark");
        String time = intent.getStringExtra("cTime");
        if(!TextUtils.isEmpty(remark))
            remark = "来自 "+remark+"  "+time;
        else
            remark = time;
        fromText.setText(remark);
    }

    public PJVM.PJVMCallback playCallback = new PJVM.PJVMCallback() {
        @Override
        public void OnPlayBreakNotify() {
            messageHandler.sendEmptyMessage(1);
            stopHandler.sendEmptyMessage(0);
        }

        @Override
        public void OnRecordBreakNotify() {

        }

        @Override
        public void OnVolumeNotify(int voiceLength) {

        }
    };

    /**
     * A Handler built with no looper argument runs on the looper of the thread that creates the
     * activity, so work sent from a callback runs on that looper.
     */
    public Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops playback first, then unloads the loaded voice message.
            PJVM.PlayStop();
            PJVM.UnLoadVoiceMessage();
        }
    };

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 shows a failure toast; 1 and any other value redraw the play state.
            switch (msg.what) {
                case 0:
                    showToast("语音文件查找失败");
                    break;
                case 1:
                default:
                    refreshPlayState();
            }
        }
    };

    public void refreshPlayState() {
        // showProgress swaps the progress bar in for the play image, and animating starts or stops
        // the frame animation separately from that.
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.GONE);
        } else {
            playImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        if (animating) animation.start(); else animation.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Goes through the same handler as the break notification, so stopping also happens
        // whenever the screen is no longer visible.
        stopHandler.sendEmptyMessage(0);
    }

    public static void launchVoiceDetail(Context context, String url, float time, String remark, String cTime) {
        Intent intent = new Intent(context, ActivityMyCollectVoiceDetail.class);
        intent.putExtra("url", url);
        intent.putExtra("time", time);
        intent.putExtra("remark", remark);
        intent.putExtra("cTime", cTime);
        context.startActivity(intent);
    }
}
