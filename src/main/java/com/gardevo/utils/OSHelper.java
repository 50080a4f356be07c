package com.gardevo.utils;

import d.u.v;

/**
 * Which phone system the app runs on, from its system properties.
 */
public class OSHelper {

    public static boolean isXiaomi() {
        return v.g();
    }

    public static boolean isHuawei() {
        return v.a(new String[]{"ro.build.version.emui", "ro.build.hw_emui_api_level", "ro.confg.hw_systemversion"});
    }
}
