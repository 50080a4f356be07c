package com.gardevo.inter;

/**
 * Click callback that reports both the group position and the child position.
 */
public interface InterItemClick {

    /**
     *
     * @param groupPosition  主类别
     * @param childPosition  子类别
     */
    void clickPos(int groupPosition, int childPosition);
}
