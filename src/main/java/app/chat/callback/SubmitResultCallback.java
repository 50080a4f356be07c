/*
 * Applies a successful profile update to the locally cached card of the current user and closes
 * the edit screen with RESULT_OK. On failure it shows the server message and keeps the screen
 * open.
 */
package app.chat.callback;

import android.app.Activity;

import com.gardevo.activity.ActivityChangeInfo;

import app.businesscard.CardManager;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.spi.userinfo.JsonArrayResponse;

public class SubmitResultCallback implements HttpTask.ResponseCallback {
    private final ActivityChangeInfo changeInfo;

    public SubmitResultCallback(ActivityChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        // Closed before the reply is read, so it goes away on both outcomes.
        changeInfo.closeProgressDialog();
        JsonArrayResponse response = (JsonArrayResponse) baseResponse;
        if (response.code == 0) {
            // The cached field follows the same type numbers SubmitClickListener used to build the
            // request, with infoValue as the value.
            int type = changeInfo.type;
            // Type 1 was sent as userName and is cached under the same name.
            if (type == 1) {
                CardManager.getInstance().cardInfo.userName = changeInfo.infoValue;
            } else if (type == 2) {
                CardManager.getInstance().cardInfo.tel = changeInfo.infoValue;
            } else if (type == 3) {
                // 类型3无需更新本地信息
            } else if (type == 4) {
                CardManager.getInstance().cardInfo.email = changeInfo.infoValue;
            } else if (type == 5) {
                CardManager.getInstance().cardInfo.remark = changeInfo.infoValue;
            } else if (type == 6) {
                CardManager.getInstance().cardInfo.address = changeInfo.infoValue;
            }
            // RESULT_OK is set for every success, including type 3, where the cache is not
            // touched.
            changeInfo.setResult(Activity.RESULT_OK);
            changeInfo.finish();
        } else {
            changeInfo.showToast(baseResponse.message);
        }
    }
}
