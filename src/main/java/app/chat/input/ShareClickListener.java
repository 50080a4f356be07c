/*
 * Handles the popup's single-share button. It hides the multi-select bar with
 * VisibilityHolder(false), opens ActivityShare with the "app_share" action and dismisses the
 * popup. Unlike GroupShareClickListener, it leaves ShareMessageCache's selection untouched.
 */
package app.chat.input;

import android.content.Intent;
import android.view.View;

import com.gardevo.activity.activity_share.ActivityShare;

import app.model.VisibilityHolder;
import org.greenrobot.eventbus.EventBus;

public class ShareClickListener implements View.OnClickListener {
    private final ChatEditFragment fragment;

    public ShareClickListener(ChatEditFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new VisibilityHolder(false));
        Intent intent = new Intent(fragment.getContext(), ActivityShare.class);
        intent.setAction("app_share");
        fragment.getContext().startActivity(intent);
        fragment.sharePopup.dismiss();
    }
}
