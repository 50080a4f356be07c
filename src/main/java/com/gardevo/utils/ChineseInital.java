package com.gardevo.utils;

import app.util.PinyinUtil;

/**
 * Pinyin of a name for sorting by initial.
 */
public class ChineseInital {

    /**
     * The name spelled in pinyin (see PinyinUtil); its first character is the name's initial. An
     * empty name gives "".
     */
    public static String getFirstLetter(String name) {
        return PinyinUtil.toPinyin(name);
    }
}
