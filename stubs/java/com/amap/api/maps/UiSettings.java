/* Stand-in for AMap's map SDK (not served). */
package com.amap.api.maps;

public class UiSettings {
    public boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
