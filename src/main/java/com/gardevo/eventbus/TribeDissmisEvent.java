/*
 * Carries a single int id, set by the constructor.
 */
package com.gardevo.eventbus;

public class TribeDissmisEvent {
    public int id;

    public TribeDissmisEvent(int id) {
        this.id = id;
    }
}
