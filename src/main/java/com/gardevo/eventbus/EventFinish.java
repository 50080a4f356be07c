/*
 * Carries one int type, which the constructor sets; the class constants give three predefined
 * codes, 111 to 113.
 */
package com.gardevo.eventbus;

/**
 * 监听各个页面可能需要用到的
 * 主要用于：onResume 时处理监听到的事件
 *
 */

public class EventFinish {
    public static final int choseCard       = 111;  //选择组织
    public static final int privateCreateTeam       = 112;  //创建私密群
    public static final int addUser       = 113;  //添加人

    public int type;

    public EventFinish(int type)
    {
        this.type = type;
    }
}
