package com.taldalia.sdk.ex_lib;

import com.taldalia.sdk.util.BaseResult;

/**
 * Receives every SDK result and notification on the main thread, by cmd number.
 */
public interface PIMListener {
    void recResult(int cmd, BaseResult result);
}
