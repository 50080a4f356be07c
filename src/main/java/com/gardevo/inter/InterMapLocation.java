/*
 * Callback that delivers a chosen longitude, latitude and address, or an error message.
 */
package com.gardevo.inter;

public interface InterMapLocation {
    void clickPos(double longitude, double latitude, String address);

    void err(String error);
}
