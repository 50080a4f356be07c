/*
 * Adds one public list of friend operations to BaseResult; it is null until something assigns it.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.friend.FriendOperation;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Pending friend requests (cmd 34).
 */
public class PIMGetRequestListResult extends BaseResult {
    public List<FriendOperation> list;
}
