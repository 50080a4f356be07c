/*
 * Handles the server reply to the collect request made by ChatEditFragment's collect action. It
 * first closes the progress dialog that action opened. On code 0 it shows a success toast and
 * posts VisibilityHolder(false) to hide the multi-select bar; on any other code it toasts the
 * server's message.
 */
package app.chat.input;

import android.widget.Toast;

import com.gardevo.R;

import api.base.BaseResponse;
import api.base.HttpTask;

import app.model.VisibilityHolder;
import org.greenrobot.eventbus.EventBus;

public class CollectResultCallback implements HttpTask.ResponseCallback {
    private final ChatEditFragment fragment;

    public CollectResultCallback(ChatEditFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onResult(BaseResponse response) {
        fragment.activity.closeProgressDialog();
        if (response.code == 0) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.collectcomplete), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new VisibilityHolder(false));
        } else {
            Toast.makeText(fragment.getContext(), response.message, Toast.LENGTH_SHORT).show();
        }
    }
}
