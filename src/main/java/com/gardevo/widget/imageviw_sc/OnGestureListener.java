/*
 * Receives drag, fling and scale gestures as offsets, velocities and focal points.
 */
package com.gardevo.widget.imageviw_sc;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
