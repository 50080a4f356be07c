/*
 * Holds a custom emoticon's id, URL and timestamp, which setValue copies from a CustomEmoticon on
 * top of what BaseResult carries.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.user.CustomEmoticon;
import com.taldalia.sdk.util.BaseResult;

public class PIMCustomEmoticon extends BaseResult {
    public String emoticon_id;
    public String emoticon_url;
    public int timestamp;

    /**
     * A null argument throws NullPointerException on the first field read.
     */
    public void setValue(CustomEmoticon customEmoticon) {
        this.emoticon_id = customEmoticon.emoticon_id;
        this.emoticon_url = customEmoticon.emoticon_url;
        this.timestamp = customEmoticon.timestamp;
    }
}
