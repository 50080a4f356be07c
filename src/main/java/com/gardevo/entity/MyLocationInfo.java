/*
 * Extends LocationInfo with one extra public String field, name.
 */
package com.gardevo.entity;

import com.taldalia.sdk.msg.LocationInfo;

/**
 * 使用已有的类，拓展功能
 */

public class MyLocationInfo extends LocationInfo {
    public String name;     //地址
}
