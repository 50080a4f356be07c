/*
 * Handles the reply to a card profile save. The progress dialog closes and the message is logged
 * for every reply. On code 0, the saved value and extra are copied into CardManager's cardInfo and
 * the card background is reapplied. Otherwise the server message is shown and cardInfo stays as it
 * was.
 */
package app.usercard;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_user_detail.ActivityMyDetail;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.CardManager;

public class ProfileSaveCallback implements ResponseCallback {
    public final ActivityMyDetail activity;
    public final String newValue;
    public final String extraValue;

    public ProfileSaveCallback(ActivityMyDetail activity, String newValue, String extraValue) {
        this.activity = activity;
        this.newValue = newValue;
        this.extraValue = extraValue;
    }

    @Override
    public void onResult(BaseResponse response) {
        activity.closeProgressDialog();
        LogUtil.i("znh_change","   "+response.message);
        if (response.code == 0) {
            CardManager.getInstance().cardInfo.value = newValue;
            CardManager.getInstance().cardInfo.extra = extraValue;
            ActivityMyDetail.applyCardBackground(activity);
        } else {
            activity.showToast(response.message);
        }
    }
}
