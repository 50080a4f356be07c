/*
 * Finishes the second login step: on success it enters the main screen, otherwise it shows the
 * returned message.
 */
package app.login;

import com.gardevo.activity.activity_login.ActivityYSYLogin;

import app.util.callback.ResultCallback2;

public class LoginStatusCallback implements ResultCallback2 {
    public final ActivityYSYLogin loginActivity;

    public LoginStatusCallback(ActivityYSYLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResult(boolean success, String msg) {
        // The progress dialog is closed before branching, so it goes away on both outcomes.
        loginActivity.closeProgressDialog();
        if (success) {
            ActivityYSYLogin.enterMain(loginActivity);
        } else {
            loginActivity.showToast(msg);
        }
    }
}
