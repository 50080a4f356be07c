/*
 * Pairs an int id with a name string, both set by the constructor.
 */
package com.gardevo.eventbus;

public class TribeNameChangeEvent {
    public int id;
    public String name;

    public TribeNameChangeEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
