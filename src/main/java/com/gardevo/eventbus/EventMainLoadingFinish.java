package com.gardevo.eventbus;

/**
 * 说    明：
 *          MainActivity  loading完成
 * 使用方式：   直接发送这个类即可
 */

public class EventMainLoadingFinish {

    public boolean isHit = false;

    /**
     * The false default never shows, since this constructor always sets isHit.
     */
    public EventMainLoadingFinish(boolean isHit)
    {
        this.isHit = isHit;
    }
}
