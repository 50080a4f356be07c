package com.gardevo.eventbus;

/**
 * title:发送消息成功之后通知MainActivity刷新
 */
public class EventFinishMain {

}
