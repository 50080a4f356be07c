/*
 * Shows short toasts for this fragment through a Handler. showToast stores the text in a field and
 * posts an empty message; handleMessage builds one Toast the first time and reuses it with new
 * text after that. Because the text is read when the message is handled, several quick calls each
 * show the latest text.
 */
package app.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 通过 Handler 发送消息后显示 Toast
 */

public class ToastFragment extends Fragment {
    public Toast toast;
    public String message = "";

    public void showToast(String message) {
        this.message = message;
        handler.sendEmptyMessage(0);
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (toast == null) {
                    toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
}
