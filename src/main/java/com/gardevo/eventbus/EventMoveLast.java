package com.gardevo.eventbus;

/**
 * describe: 收到消息后，移动的最后一行
 */
public class EventMoveLast {
    /**
     * 类型：
     * 0 默认收到消息后，跳转到最后
     * 1 不跳转到最后,保持原样
     */
    public int type = 0;


    /**
     * Always starts at type 0; getting 1 means assigning the public field afterwards.
     */
    public EventMoveLast() {
        this.type = 0;
    }

}
