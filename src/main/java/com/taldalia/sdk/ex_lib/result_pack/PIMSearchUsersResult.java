package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.user.SearchUserInfo;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * Users found by a search (cmd 33).
 */
public class PIMSearchUsersResult extends BaseResult {
    public List<SearchUserInfo> list;
}
