/*
 * Callback receiving a drag as horizontal and vertical offsets dx and dy.
 */
package com.gardevo.widget.imageviw_sc;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);

}
