package com.gardevo.push_hw.agent.common.handler;

/**
 * Receives the return code of a call.
 */
public interface ICallbackCode {
    void onResult(int rtnCode);
}
