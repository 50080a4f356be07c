package app.chat.setdetail;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.model.LevelHolder;
import app.ui.dialog.ClickCallback;
import group.owner.GroupOwnerResponse;
import group.owner.TransferOwnerRequest;

/**
 * Handles the buttons of the dissolve-group confirm dialog. Only the "sure" label sends a request;
 * any other label just closes the dialog.
 */
public class DissolveConfirmListener implements ClickCallback {
    public final ActivityAttributeCardGroup activity;

    public DissolveConfirmListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        // Dismissed before the label check, so every button closes it.
        activity.confirmDialog.dismiss();
        if (text.equals(activity.getString(R.string.sure))) {
            TransferOwnerRequest request = new TransferOwnerRequest();
            request.groupId = e.b.a.a.a.a(new StringBuilder(), activity.groupId, "");
            request.masterUserId = e.b.a.a.a.a(new StringBuilder(), CardManager.getInstance().cardInfo.userId, "");
            request.send(new GroupOwnerResponse(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse rsp) {
                    // Code 0 means success: the group id is posted in a LevelHolder and this
                    // screen finishes. Otherwise the server message is shown.
                    if (rsp.code == 0) {
                        k.c.a.c_2 eventBus = k.c.a.c_2.a();
                        int clear = activity.groupId;
                        eventBus.a(new LevelHolder(clear));
                        activity.finish();
                    } else {
                        activity.showToast(rsp.message);
                    }

                }
            });
        }
    }
}
