package com.taldalia.sdk.client;

import com.taldalia.sdk.user.RegistUserResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.ValuePair;
import java.util.List;

/**
 * Results and notifications of login, logout, connection and push registration, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface ClientCBInterface {
    void OnLoginResult(int reqId, LoginResult result);
    void OnGuestLoginResult(int reqId, LoginResult result);
    void OnLogoutResult(int reqId, BaseResult result);
    void OnReLoginNotify(LoginResult result);
    void OnKickoutNotify(int reqId, int reason);
    void OnKickoutResult(int reqId, BaseResult result);
    void OnNetworkStatusNotify(int status);
    void OnDisconnectResult(int reqId, BaseResult result);
    void OnRegPushAndroidResult(int reqId, BaseResult result);
    void OnUnRegPushAndroidResult(int reqId, BaseResult result);
    void OnGetPreLoginConfigResult(int reqId, List<ValuePair> list, BaseResult result);
    void OnRegistUserResult(int reqId, RegistUserResult result);
    void OnMyDeviceStatusNotify(int status, int deviceID);
}
