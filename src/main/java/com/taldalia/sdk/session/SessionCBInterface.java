package com.taldalia.sdk.session;

import com.taldalia.sdk.util.BaseResult;

/**
 * Results and notifications of the recent session list, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface SessionCBInterface {
    void OnQueryRecentSessionsResult(int reqId, QueryRecentContacts result);
    void OnRemoveRecentSessionResult(int reqId, BaseResult result);
    void OnSetTopResult(int reqId, BaseResult result);
    void OnClearBadgeResult(int reqId, BaseResult result);
    void OnClearBadgeAllResult(int reqId, BaseResult result);
}
