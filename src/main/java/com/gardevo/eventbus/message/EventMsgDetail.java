/*
 * Carries a PIMMsgInfo message together with the type code described on its field; the constructor
 * sets both.
 */
package com.gardevo.eventbus.message;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

public class EventMsgDetail {

    /**
     * 类型：
     * 1 发送失败、成功
     * 2 收到UDP
     * 3 收到HTTP
     */
    public int type = 0;

    public PIMMsgInfo msginfo;

    public EventMsgDetail(int type, PIMMsgInfo msg) {
        this.type = type;
        this.msginfo = msg;
    }
}
