/*
 * Handles the confirm dialog opened from the second item of the group menu. On R.string.sure it
 * sends a TransferOwnerRequest for the group, with the current card's userId as masterUserId. On
 * success it posts a LevelHolder through EventBus and closes the screen.
 */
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
import org.greenrobot.eventbus.EventBus;
import app.util.ParamUtil;

public class DissolveConfirmListener implements ClickCallback {
    public final ActivityAttributeCardGroup activity;

    public DissolveConfirmListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        // The dialog is dismissed before the label check, so cancel needs no branch of its own.
        activity.confirmDialog.dismiss();
        if (text.equals(activity.getString(R.string.sure))) {
            TransferOwnerRequest request = new TransferOwnerRequest();
            request.groupId = ParamUtil.concat(new StringBuilder(), activity.groupId, "");
            request.masterUserId = ParamUtil.concat(new StringBuilder(), CardManager.getInstance().cardInfo.userId, "");
            request.send(new GroupOwnerResponse(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse rsp) {
                    // Only code 0 posts the LevelHolder with the groupId and finishes the screen.
                    // Any other code shows the server's message and leaves the screen open.
                    if (rsp.code == 0) {
                        EventBus.getDefault().post(new LevelHolder(activity.groupId));
                        activity.finish();
                    } else {
                        activity.showToast(rsp.message);
                    }

                }
            });
        }
    }
}
