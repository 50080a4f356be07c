/*
 * Two text helpers. getHeadChar returns an uppercase index letter for a string, taking a leading
 * Latin letter as it is or reading the pinyin of a leading Chinese character. isMobileNO checks a
 * string against an 11-digit pattern keyed on its first three digits.
 */
package com.gardevo.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 转换工具列表啊
 */
public class UtilsYsy {


    /**
     * 获取拼音首字母
     */
    public static char getHeadChar(String str) {
        // 32 is the space character. It is returned for null or blank input and for any first
        // character that is not a letter or a convertible Chinese character, such as a digit or
        // punctuation.
        char headChar = 32;
        if (str != null) {

            if (str.trim().length() != 0) {
                // The first character is taken from the untrimmed string, so for " Li" it is the
                // leading space and the result is a space too.
                char headStr = str.toCharArray()[0];

                if (Character.isUpperCase(headStr)) { // 首字母大写

                    headChar = headStr;
                } else if (Character.isLowerCase(headStr)) { // 首字母小写

                    headChar = Character.toUpperCase(headStr);
                } else {
                    HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                    format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                    String headStrZH = String.valueOf(headStr);
                    // Only characters in the U+4E00 to U+9FA5 block are looked up. For a character
                    // with several readings the first is used; for example 张 gives ZHANG, so 'Z'
                    // is returned.
                    if (headStrZH.matches("[\\u4E00-\\u9FA5]+")) { // 首字为汉字
                        try {
                            String[] temp = PinyinHelper.toHanyuPinyinStringArray(headStr, format);
                            if (temp != null && temp[0] != null) {
                                headChar = temp[0].charAt(0);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return headChar;
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNO(String str) {
        boolean bPhone = true;
        if (!TextUtils.isEmpty(str)) {
            // Empty input and strings shorter than 11 characters fail without the regex. Longer
            // strings reach the pattern but fail it, because it requires exactly 11 digits.
            if (str.length() < 11) {
                bPhone = false;
            } else {
                // The pattern is a prefix of 1 plus two digits followed by eight more digits. In
                // 15[^4,\D] the third digit may be anything but 4. For example 13812345678 matches
                // through 13[0-9] and then \d{8}.
                Pattern p = Pattern.compile("^((17[0-9])|(15[^4,\\D])|(14[0-9])|(13[0-9])|(16[0-9])|(18[0,0-9])|(19[0,0-9]))\\d{8}$");
                Matcher m = p.matcher(str);
                bPhone = m.matches();
            }
        } else {
            bPhone = false;
        }
        return bPhone;
    }
}
