package com.gardevo.utils;

import d.u.AppUtils;

/**
 * Which phone system the app runs on, from its system properties.
 */
public class OSHelper {

    public static boolean isXiaomi() {
        return AppUtils.isMiui();
    }

    public static boolean isHuawei() {
        return AppUtils.hasSystemProperty(new String[]{"ro.build.version.emui", "ro.build.hw_emui_api_level", "ro.confg.hw_systemversion"});
    }
}
