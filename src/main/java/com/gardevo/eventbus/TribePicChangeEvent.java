/*
 * Pairs an int id with a picUrl string, both set by the constructor.
 */
package com.gardevo.eventbus;

public class TribePicChangeEvent {
    public int id;
    public String picUrl;

    public TribePicChangeEvent(int id, String picUrl) {
        this.id = id;
        this.picUrl = picUrl;
    }
}
