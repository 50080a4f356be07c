/*
 * Applies a config response. On code 0 it copies the watermark text, plus the watermark and screen
 * switches (where 1 means on), into the CardManager singleton and stores the card info. It then
 * logs in with the response's account and the token CardManager already holds, and ignores the
 * login result. Any other code changes nothing.
 */
package app.receiver;

import com.gardevo.receiver.StartAppReceiver;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.groupDetail.GroupDetailResponse;
import app.util.callback.ResultCallback2;

public class ConfigResultHandler implements HttpTask.ResponseCallback {
    public ConfigResultHandler(StartAppReceiver receiver) {
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        GroupDetailResponse response = (GroupDetailResponse) baseResponse;

        if (response.code == 0) {
            CardManager.getInstance().watermarkText = response.watermarkText;
            CardManager.getInstance().watermarkOn = response.watermark == 1;
            CardManager.getInstance().secureScreen = response.screen == 1;

            CardManager.getInstance().setCardInfo(response.info);
            CardManager.getInstance().login(response.info.account, CardManager.getInstance().token, new ResultCallback2() {
                @Override
                public void onResult(boolean result, String msg) {

                }
            });
        }
    }
}
