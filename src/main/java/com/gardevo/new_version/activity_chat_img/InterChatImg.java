/*
 * Callback through which the presenter hands the activity its image messages.
 */
package com.gardevo.new_version.activity_chat_img;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import java.util.List;

public interface InterChatImg {
    void getImgResult(int i, List<PIMMsgInfo> list);
}
