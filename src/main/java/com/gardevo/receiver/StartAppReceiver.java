package com.gardevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.businesscard.CardManager;
import app.groupDetail.GroupDetailResponse;
import app.groupDetail.GroupListRequest;
import app.login2.LoginRequest;
import app.login2.LoginResponse;
import app.receiver.ConfigResultHandler;
import app.receiver.LoginResultHandler;
import app.util.PrefsUtils;

/**
 * Logs in in the background when the device has started: with "remember password" on, the saved
 * account and password log in (LoginResultHandler), then my info and config are fetched and IM is
 * logged in (ConfigResultHandler).
 */
public class StartAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String account = PrefsUtils.getString("PJIM_ACCOUNT");
        String password = PrefsUtils.getString("PJIM_PASSWORD");
        if (!PrefsUtils.getBoolean("rem", false) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.userCode = account;
        loginRequest.password = password;
        loginRequest.send(new LoginResponse(), new LoginResultHandler(this));
    }

    /**
     * Stores the new token, then asks for my info and config.
     */
    public static void onLoginSuccess(StartAppReceiver receiver, String token) {
        CardManager.getInstance().setToken(token);
        new GroupListRequest().send(new GroupDetailResponse(), new ConfigResultHandler(receiver));
    }
}
