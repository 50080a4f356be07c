package com.taldalia.sdk.session;

import stub.ImClient;
import stub.ImServer;

/**
 * Stand-in for the IM SDK's session service (its engine was the native library libpjim): the
 * recent session list of the logged-in user on the in-process stub.ImServer, with badges, pin and
 * remove, which also clears the user's own copy of that chat (cmds 14, 15, 16, 17).
 */
public class SessionService {

    public void SetObserver(SessionCBInterface observer) {
        ImClient.get().sessionCB = observer;
    }

    public void UnsetObserver(SessionCBInterface observer) {
        if (ImClient.get().sessionCB == observer) {
            ImClient.get().sessionCB = null;
        }
    }

    public void QueryRecentSession() {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        QueryRecentContacts r = new QueryRecentContacts();
        r.reqId = reqId;
        r.code = ImServer.OK;
        r.contactList = c.server().recentSessions(c.uid);
        if (c.sessionCB != null) {
            c.sessionCB.OnQueryRecentSessionsResult(reqId, r);
        }
    }

    public void ClearBadge(int id, int type) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return;
        }
        int reqId = c.nextReq();
        c.server().clearBadge(c.uid, id, type);
        if (c.sessionCB != null) {
            c.sessionCB.OnClearBadgeResult(reqId, ImClient.result(reqId, ImServer.OK, ""));
        }
    }

    public int SetTop(int id, int type, boolean top) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return 0;
        }
        int reqId = c.nextReq();
        c.server().setTop(c.uid, id, type, top);
        if (c.sessionCB != null) {
            c.sessionCB.OnSetTopResult(reqId, ImClient.result(reqId, ImServer.OK, ""));
        }
        return reqId;
    }

    public int RemoveRecentSession(int id, int type) {
        ImClient c = ImClient.get();
        if (!c.loggedIn()) {
            return 0;
        }
        int reqId = c.nextReq();
        c.server().removeSession(c.uid, id, type);
        if (c.sessionCB != null) {
            c.sessionCB.OnRemoveRecentSessionResult(reqId, ImClient.result(reqId, ImServer.OK, ""));
        }
        return reqId;
    }
}
