package com.gardevo.widget.imageviw_sc;

/**
 * 这里提供了一个onScaleChange方法，用来设置缩放的监听事件
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the scale changes
     * 缩放回调
     *
     * @param scaleFactor the scale factor (less than 1 for zoom out, greater than 1 for zoom in)
     * @param focusX      focal point X position
     * @param focusY      focal point Y position
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
