package com.gardevo.push_hw.agent.common.handler;

/**
 * Receives the return code and the result of a call.
 */
public interface ICallbackResult<R> {
    void onResult(int rtnCode, R result);
}
