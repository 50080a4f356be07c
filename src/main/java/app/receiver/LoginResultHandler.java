/*
 * Handles a login response. On code 0 it saves the response's loginIm value under the preference
 * key "loginIm", then passes the token and the stored receiver to StartAppReceiver.onLoginSuccess;
 * any other code does nothing.
 */
package app.receiver;

import com.gardevo.receiver.StartAppReceiver;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.login2.LoginResponse;
import app.util.PrefsUtils;

public class LoginResultHandler implements HttpTask.ResponseCallback {

    public final StartAppReceiver receiver;

    public LoginResultHandler(StartAppReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        if (baseResponse.code == 0) {
            LoginResponse response = (LoginResponse) baseResponse;
            PrefsUtils.saveString("loginIm", response.loginIm);

            StartAppReceiver.onLoginSuccess(receiver, response.token);
        }
    }
}
