package com.gardevo.eventbus;

/**
 * 说    明：
 *    监听：   选择部门联系人、组织结构
 * 使用方式：   直接发送这个类即可
 */

public class EventChangeOrg {
    //当用户选择了另一个组织之后，通知各个地方做出改变

    public EventChangeOrg()
    {

    }
}
