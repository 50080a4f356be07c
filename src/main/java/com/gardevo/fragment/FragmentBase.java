/*
 * Gives fragments a showToast that can be called from any thread: it stores the text in msgInfo
 * and signals a Handler bound to the looper of the constructing thread, and that Handler shows a
 * single reused Toast.
 */
package com.gardevo.fragment;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

public class FragmentBase extends Fragment {

    private Toast toast;

    public void showToast(String msg) {
        msgInfo = msg;
        handlerTime.sendEmptyMessage(0);
    }

    private Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (toast == null) {
                    toast = Toast.makeText(getContext(), msgInfo, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msgInfo);
                }
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared between calls, so two showToast calls made before the handler runs both display the
     * second text.
     */
    private String msgInfo = "";

}
