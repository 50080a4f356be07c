package com.taldalia.sdk.client;

import com.taldalia.sdk.util.ValuePair;

import java.util.ArrayList;
import java.util.List;

import stub.ImClient;
import stub.ImServer;
import stub.World;

/**
 * Stand-in for the IM SDK's client service (its engine was the native library libpjim): login and
 * logout against the in-process stub.ImServer, network state, push registration. Results go to
 * the observer (cmds 1, 2, 5, 11, 13, 49, 50, 54).
 */
public class ClientService {

    public void SetObserver(ClientCBInterface observer) {
        ImClient.get().clientCB = observer;
    }

    public void UnsetObserver(ClientCBInterface observer) {
        if (ImClient.get().clientCB == observer) {
            ImClient.get().clientCB = null;
        }
    }

    /**
     * Logs in with the account and its password or business login token. Gives the request id
     * (result cmd 1), or -100 when this account is already logged in here.
     */
    public int Login(String account, String pwd, int devType, String from, int status, boolean autoLogin) {
        ImClient c = ImClient.get();
        if (c.loggedIn()) {
            if (c.account.equals(account)) {
                return -100;
            }
            c.server().logout(c, c.uid);
        }
        int reqId = c.nextReq();
        int code = c.server().login(c, account, pwd);
        if (code == ImServer.OK) {
            c.uid = World.get().userByAccount(account).id;
            c.account = account;
        }
        c.loginDone(reqId, code);
        return reqId;
    }

    public void Logout() {
        ImClient c = ImClient.get();
        int reqId = c.nextReq();
        if (c.loggedIn()) {
            c.server().logout(c, c.uid);
        }
        c.uid = 0;
        c.account = "";
        if (c.clientCB != null) {
            c.clientCB.OnLogoutResult(reqId, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    /** The configuration the engine runs with (cmd 5). */
    public void GetPreLoginConfig() {
        ImClient c = ImClient.get();
        int reqId = c.nextReq();
        List<ValuePair> list = new ArrayList<ValuePair>();
        list.add(pair("server_addr", c.options.server_addr));
        list.add(pair("app_version", c.options.app_version));
        list.add(pair("timeout", String.valueOf(c.options.timeout)));
        if (c.clientCB != null) {
            c.clientCB.OnGetPreLoginConfigResult(reqId, list, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    private static ValuePair pair(String key, String value) {
        ValuePair p = new ValuePair();
        p.key = key;
        p.value = value;
        return p;
    }

    /**
     * The device's network went up or down. Logged in, the connection follows (cmd 13: 0 down,
     * 1 connecting, 2 connected); coming back up logs in again (cmd 49).
     */
    public void NotifyNetworkStatus(boolean up) {
        ImClient c = ImClient.get();
        boolean was = c.network;
        c.network = up;
        if (!c.loggedIn() || c.clientCB == null) {
            return;
        }
        if (!up) {
            c.clientCB.OnNetworkStatusNotify(0);
            return;
        }
        if (!was) {
            c.clientCB.OnNetworkStatusNotify(1);
            LoginResult r = new LoginResult();
            r.code = ImServer.OK;
            c.clientCB.OnReLoginNotify(r);
        }
        c.clientCB.OnNetworkStatusNotify(2);
    }

    /** Registers the device's push token (type 2 HMS, 3/4 MiPush) for the logged-in user (cmd 50). */
    public void RegPushAndroid(int type, String token, String pkg, boolean sandbox, int badge, int sound) {
        ImClient c = ImClient.get();
        int reqId = c.nextReq();
        int code = c.loggedIn() ? ImServer.OK : ImServer.WRONG_PASSWORD;
        if (code == ImServer.OK) {
            c.server().regPush(c.uid, type, token, pkg);
            c.pushUid = c.uid;
        }
        if (c.clientCB != null) {
            c.clientCB.OnRegPushAndroidResult(reqId, ImClient.result(reqId, code, ImClient.text(code)));
        }
    }

    /** Drops this device's push registration, also after the IM logout. */
    public void UnRegPushAndroid() {
        ImClient c = ImClient.get();
        int reqId = c.nextReq();
        if (c.pushUid != 0) {
            c.server().unregPush(c.pushUid);
            c.pushUid = 0;
        }
        if (c.clientCB != null) {
            c.clientCB.OnUnRegPushAndroidResult(reqId, ImClient.result(reqId, ImServer.OK, ""));
        }
    }
}
