package com.taldalia.sdk.friend;

import com.taldalia.sdk.util.BaseResult;

/**
 * Result of a friend operation (cmds 35, 36, 38).
 */
public class FriendOperateResult extends BaseResult {
}
