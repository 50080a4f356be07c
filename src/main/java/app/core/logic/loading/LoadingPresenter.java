package app.core.logic.loading;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.toolmvplibrary.activity_root.RootPresenter;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.groupDetail.GroupDetailResponse;
import app.groupDetail.GroupListRequest;
import app.login2.LoginRequest;
import app.login2.LoginResponse;
import app.util.PrefsUtils;
import app.util.callback.ResultCallback2;
import e.i.f.f0.token.TokenCheckParser;
import e.i.f.f0.token.TokenCheckRequest;
import e.i.f.f0.version.AppVersionParser;
import e.i.f.f0.version.AppVersionRequest;

/**
 * Startup of the launcher screen: version check, then the saved token is checked, my info is
 * fetched and IM is logged in, and the screen goes to main. Any failure goes to login. IM itself
 * is set up by PJIMApplication before this screen starts.
 */
public class LoadingPresenter extends RootPresenter {
    /**
     * The newer version offered by the server, kept for the update dialog.
     */
    public AppVersionParser versionInfo;

    /**
     * A step that gets no answer within this time counts as failed.
     */
    public int timeout = 6000;

    public boolean finished = false;

    public Handler timeoutHandler = new Handler(Looper.getMainLooper());

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            toLogin();
        }
    };

    /**
     * Normal start: asks the server for the current version when "check new version" is on (the
     * default). A newer one shows the update dialog, otherwise the startup goes on.
     */
    public void requestConfig() {
        if (!PrefsUtils.getBoolean("checkNewVersion", true)) {
            continueStartup();
            return;
        }
        new AppVersionRequest().send(new AppVersionParser(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                AppVersionParser parser = (AppVersionParser) response;
                if (parser.code == 0 && parser.realVersion > getVersionCode()) {
                    versionInfo = parser;
                    // The reply carries no forced-update flag.
                    ((LoadingView) getViewInterface()).showUpdateDialog(parser.version + "\n" + parser.content, false);
                } else {
                    continueStartup();
                }
            }
        });
    }

    /**
     * After the version check: a saved token is checked with the server; a valid one goes on to my
     * info, an invalid one to the login with the remembered account.
     */
    public void continueStartup() {
        String token = PrefsUtils.getString("token");
        if (TextUtils.isEmpty(token)) {
            toLogin();
            return;
        }
        CardManager.getInstance().token = token;
        new TokenCheckRequest().send(new TokenCheckParser(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.code == 0) {
                    requestMyInfo();
                } else {
                    loginWithSavedAccount();
                }
            }
        });
    }

    /**
     * Start after a forced logout (extra "check"): logs in again with the remembered account and
     * password when "remember password" is on, otherwise goes to the login screen.
     */
    public void loginWithSavedAccount() {
        String account = PrefsUtils.getString("PJIM_ACCOUNT");
        String password = PrefsUtils.getString("PJIM_PASSWORD");
        if (!PrefsUtils.getBoolean("rem", false) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toLogin();
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.userCode = account;
        loginRequest.password = password;
        loginRequest.send(new LoginResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.code == 0) {
                    LoginResponse loginResponse = (LoginResponse) response;
                    PrefsUtils.saveString("loginIm", loginResponse.loginIm);
                    CardManager.getInstance().setToken(loginResponse.token);
                    requestMyInfo();
                } else {
                    toLogin();
                }
            }
        });
    }

    /**
     * My info and the organisation's config (S20190613001), then the IM login.
     */
    public void requestMyInfo() {
        new GroupListRequest().send(new GroupDetailResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                GroupDetailResponse detail = (GroupDetailResponse) response;
                if (detail.code != 0) {
                    toLogin();
                    return;
                }
                CardManager.getInstance().watermarkText = detail.watermarkText;
                CardManager.getInstance().watermarkOn = detail.watermark == 1;
                CardManager.getInstance().secureScreen = detail.screen == 1;
                CardManager.getInstance().setCardInfo(detail.info);
                if ("1".equals(PrefsUtils.getString("loginIm"))) {
                    toMain();
                } else {
                    loginIm(detail.info.account);
                }
            }
        });
    }

    /**
     * IM login with the account and token; success goes to main. No answer within the timeout
     * goes to login.
     */
    public void loginIm(String account) {
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, timeout);
        CardManager.getInstance().login(account, CardManager.getInstance().token, new ResultCallback2() {
            @Override
            public void onResult(boolean ok, String msg) {
                if (ok) {
                    toMain();
                } else {
                    toLogin();
                }
            }
        });
    }

    public void toMain() {
        if (finish()) {
            ((LoadingView) getViewInterface()).toMain();
        }
    }

    public void toLogin() {
        if (finish()) {
            ((LoadingView) getViewInterface()).toLogin();
        }
    }

    /**
     * The startup ends once; later answers are dropped.
     */
    public boolean finish() {
        timeoutHandler.removeCallbacks(timeoutTask);
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    public int getVersionCode() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
