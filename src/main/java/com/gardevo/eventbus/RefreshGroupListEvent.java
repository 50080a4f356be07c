/*
 * Carries a single int type code, set by the constructor.
 */
package com.gardevo.eventbus;

public class RefreshGroupListEvent {
    public int type;

    public RefreshGroupListEvent(int type) {
        this.type = type;
    }
}
