/*
 * Pairs a boolean isTop flag with an int userId, both set by the constructor.
 */
package com.gardevo.eventbus;

public class EventTop {

    public boolean isTop = false;
    public int userId = 0;

    public EventTop(boolean isTop, int userId) {
        this.isTop = isTop;
        this.userId = userId;
    }
}
