package app.chat.setdetail;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.ModeHolder;
import org.greenrobot.eventbus.EventBus;

/**
 * Result of the pin-to-top request. activity.isChanged holds the state requested before sending.
 */
public class SetTopCallback implements HttpTask.ResponseCallback {
    public final ActivityAttributeCardGroup activity;

    public SetTopCallback(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse rsp) {
        activity.closeProgressDialog();
        if (rsp.code == 0) {
            // The local session state and the posted ModeHolder change only after the server
            // accepts.
            PIMManager.getInstance().getSessionService().SetTop(activity.groupId, 2, activity.isChanged);
            EventBus.getDefault().post(new ModeHolder(activity.isChanged, activity.groupId));
        } else {
            // On failure the switch returns to the state it held before the request.
            activity.topCheck.setChecked(!activity.isChanged);
            activity.showToast(rsp.message);
        }
    }
}
