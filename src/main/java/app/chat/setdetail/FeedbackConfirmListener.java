/*
 * Handles the nickname dialog on the group screen. On R.string.sure with non-empty text, it sends
 * a SetNickNameRequest for the current user in this group and lets NicknameUpdateCallback apply
 * the result.
 */
package app.chat.setdetail;

import android.text.TextUtils;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.businesscard.CardManager;
import app.spi.groupnick.JsonArrayResponse;
import app.spi.groupnick.SetNickNameRequest;
import app.ui.dialog.ClickCallback;
import app.util.ParamUtil;

public class FeedbackConfirmListener implements ClickCallback {
    public final ActivityAttributeCardGroup activity;

    public FeedbackConfirmListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        if (text.equals(activity.getString(R.string.sure))) {
            final String newName = ParamUtil.getText(activity.nameEdit);
            // An empty name shows a toast and leaves the dialog open so the user can type again.
            // The dialog closes only on a valid name or on any other button.
            if (TextUtils.isEmpty(newName)) {
                activity.showToast(activity.getString(R.string.inputReback));
            } else {
                activity.removeDialog.dismiss();
                // NicknameUpdateCallback closes this progress dialog whether the reply succeeds or
                // fails.
                activity.showProgressDialog("");
                SetNickNameRequest request = new SetNickNameRequest();
                request.groupId = ParamUtil.concat(new StringBuilder(), activity.groupId, "");
                request.userId = CardManager.getInstance().cardInfo.userId;
                request.nickName = newName;
                request.send(new JsonArrayResponse(), new NicknameUpdateCallback(activity, newName));
            }
        } else {
            activity.removeDialog.dismiss();
        }
    }
}
