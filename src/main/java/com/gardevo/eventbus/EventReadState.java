/*
 * Carries an id and a read count; the one constructor sets readCount, while type stays 0 unless
 * assigned.
 */
package com.gardevo.eventbus;

public class EventReadState {

    public int id;
    public int readCount = -1;
    public int type = 0;

    public EventReadState(int id, int readCount) {
        this.id = id;
        this.readCount = readCount;
    }

}
