/*
 * Handles the login response and chains a second request for group details before entering the
 * main screen. On success it stores the password only when the remember box is ticked, saves
 * loginIm and hands the token to CardManager. It then fetches group info to set the watermark,
 * secure-screen and card data. A loginIm of "1" goes straight to ActivityYSYLogin.enterMain, and
 * any other value logs in through CardManager with LoginStatusCallback. A nonzero code at either
 * step closes the progress dialog and shows a toast.
 */
package app.login;

import com.gardevo.R;
import com.gardevo.activity.activity_login.ActivityYSYLogin;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.groupDetail.GroupDetailResponse;
import app.groupDetail.GroupListRequest;
import app.login2.LoginResponse;
import app.util.PrefsUtils;

/**
 * Described by:登陆回调
 */
public class LoginCallback implements HttpTask.ResponseCallback {
    public final ActivityYSYLogin loginActivity;
    public final String password;

    public LoginCallback(ActivityYSYLogin loginActivity, String password) {
        this.loginActivity = loginActivity;
        this.password = password;
    }

    @Override
    public void onResult(BaseResponse response) {
        if (response.code == 0) {
            if (loginActivity.saveAccountBox.isChecked()) {
                PrefsUtils.saveString("PJIM_PASSWORD", password); //记住密码就保存
            }

            // The cast assumes a success response is a LoginResponse; loginResponse is captured by
            // the inner callback below.
            LoginResponse loginResponse = (LoginResponse) response; //强转
            PrefsUtils.saveString("loginIm", loginResponse.loginIm);
            CardManager.getInstance().setToken(loginResponse.token);

            new GroupListRequest().send(new GroupDetailResponse(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    // The cast runs before the code check, so a failed group response must still
                    // be a GroupDetailResponse.
                    GroupDetailResponse groupDetailResponse = (GroupDetailResponse) response; //强转
                    if (groupDetailResponse.code == 0) {
                        CardManager.getInstance().watermarkText = groupDetailResponse.watermarkText;
                        // The watermark and screen flags are integers where only 1 counts as on;
                        // 0, 2 or any other value turns them off.
                        CardManager.getInstance().watermarkOn = groupDetailResponse.watermark == 1;
                        CardManager.getInstance().secureScreen = groupDetailResponse.screen == 1;

                        CardManager.getInstance().setCardInfo(groupDetailResponse.info);

                        if ("1".equals(loginResponse.loginIm)) {
                            ActivityYSYLogin.enterMain(loginActivity);
                        } else {
                            // Uses the account from the group info together with CardManager's
                            // token field; LoginStatusCallback then handles the outcome.
                            CardManager.getInstance().login(groupDetailResponse.info.account, CardManager.getInstance().token, new LoginStatusCallback(loginActivity));
                        }
                    } else {
                        loginActivity.closeProgressDialog();
                        loginActivity.showToast(loginActivity.getString(R.string.userInfoErr));
                    }
                }
            });
        } else {
            loginActivity.closeProgressDialog();
            loginActivity.showToast(response.message);
        }
    }
}
