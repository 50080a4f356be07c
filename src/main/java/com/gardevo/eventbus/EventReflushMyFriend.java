/*
 * Has no fields; its constructor only calls the Object constructor.
 */
package com.gardevo.eventbus;

/**
 * 主要监听ContactListMyFriendFragment页面的刷新
 * 可刷新，查找状态，头像，
 */

public class EventReflushMyFriend {

    public EventReflushMyFriend() {
        super();
    }
}
