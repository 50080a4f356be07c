package com.taldalia.sdk.client;

import com.taldalia.sdk.util.BaseResult;

/**
 * Result of a login (cmd 1): code 200 when the account is in, the reason otherwise.
 */
public class LoginResult extends BaseResult {
}
