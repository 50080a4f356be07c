/*
 * Plain data holder for one popup row; AdapterPopMsg displays only msgTxt.
 */
package com.gardevo.new_version.activity_chat_new.adapter;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class ItemMsgPop {

    public int type = 0;
    public String msgTxt;
    public int pos;
    public PIMMsgInfo info;
}
