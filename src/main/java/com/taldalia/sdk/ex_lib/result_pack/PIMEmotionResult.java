/*
 * Adds one public list of custom emoticons to BaseResult; the field stays null until something
 * assigns it.
 */
package com.taldalia.sdk.ex_lib.result_pack;

import com.taldalia.sdk.user.CustomEmoticon;
import java.util.List;
import com.taldalia.sdk.util.BaseResult;

/**
 * My custom emoticons (cmd 59).
 */
public class PIMEmotionResult extends BaseResult {
    public List<CustomEmoticon> lst;
}
