/*
 * Shows a themed loading dialog with a progress bar and an optional message, then swaps in a
 * success or failure icon and closes itself after a delay. dismissSuc and dismissFail hide the
 * progress bar, show the icon and text, and post a delayed message to mHandler, whose callback
 * dismisses the dialog.
 */
package com.gardevo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardevo.R;

public class LoadingDialog extends Dialog {
    private ProgressBar pb_loading;
    private ImageView iv_load_result;
    private TextView tv_load;
    /**
     * Public alias of tv_load, so outside code that changes it bypasses the visibility rule in
     * setContent.
     */
    public TextView messageView;

    private final int LOAD_SUCC = 1;
    private final int LOAD_FAIL = 2;

    /**
     * Bound to the looper of the thread that constructs the dialog, so the delayed dismiss runs on
     * that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case LOAD_SUCC:
                    dismiss();
                    break;

                case LOAD_FAIL:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogTheme);
        setContentView(R.layout.loading_layout);

        iv_load_result = (ImageView) findViewById(R.id.iv_load_result);
        tv_load = (TextView) findViewById(R.id.tv_load);
        messageView = tv_load;
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    public void setContent(String content) {
        // Null or empty content hides the text view; setText still runs, so any old text is
        // cleared as well.
        if (TextUtils.isEmpty(content)) {
            tv_load.setVisibility(View.GONE);
        } else {
            tv_load.setVisibility(View.VISIBLE);
        }

        tv_load.setText(content);
    }

    public void dismissSuc(String msg) {
        pb_loading.setVisibility(View.GONE);
        iv_load_result.setVisibility(View.VISIBLE);
        setContent(msg);
        iv_load_result.setImageResource(R.drawable.load_suc_icon);

        // Success closes after 800 ms and failure after 2000 ms; nothing here makes the progress
        // bar visible again.
        mHandler.sendEmptyMessageDelayed(LOAD_SUCC, 800);
    }

    public void dismissFail(String msg) {
        pb_loading.setVisibility(View.GONE);
        iv_load_result.setVisibility(View.VISIBLE);
        setContent(msg);
        iv_load_result.setImageResource(R.drawable.load_fail_icon);
        mHandler.sendEmptyMessageDelayed(LOAD_FAIL, 2000);
    }
}
