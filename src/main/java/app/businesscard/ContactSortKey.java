/*
 * Derives one uppercase initial from a contact name and orders contacts by that initial alone,
 * with blank initials first. If the first character is a cased letter, it is upper-cased. A first
 * character in the CJK range U+4E00 to U+9FA5 gives the first letter of its first toneless pinyin
 * reading. Anything else, or a blank name, leaves a space. Equality instead compares name and
 * type, so two keys can compare as 0 yet not be equal.
 */
package app.businesscard;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class ContactSortKey implements Comparable {
    public String name;
    public String phone;
    public String remark;
    public String email;
    public String address;
    public int type;
    public char initial;
    public int sortIndex;
    public int count = 0;
    public int level;
    public String pinyin;
    public boolean selected = false;
    public int position = 0;

    public ContactSortKey(String name) {
        this.name = name;
        char initialChar = ' ';
        if (name == null || name.trim().length() == 0) {
            initialChar = ' ';
        } else {
            // Only the first character counts, and leading spaces are not trimmed, so " Li" gets a
            // space initial.
            char char_0 = name.toCharArray()[0];
            if (Character.isUpperCase(char_0)) {
                initialChar = char_0;
            } else if (Character.isLowerCase(char_0)) {
                initialChar = Character.toUpperCase(char_0);// 转为大写
            } else {
                // 取第一个读音的开头字母
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                if (String.valueOf(char_0).matches("[\\u4E00-\\u9FA5]+")) {
                    // 汉字
                    try {
                        // A null result and the empty catch both leave the space initial. For
                        // example, 张 gives ZHANG, so the initial is Z.
                        String[] charArray = PinyinHelper.toHanyuPinyinStringArray(char_0, format);
                        if (charArray != null && charArray[0] != null) {
                            initialChar = charArray[0].charAt(0);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        this.initial = initialChar;
        sortIndex = 0;
    }

    /**
     * A space sorts before every letter, and other initials compare by char code, so 'A' comes
     * before 'Z'. Keys that share an initial return 0, so a stable sort such as Collections.sort
     * keeps them in input order. A non-ContactSortKey argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        if (other instanceof ContactSortKey) {
            ContactSortKey another = (ContactSortKey) other;
            if (initial == ' ') {
                if (another.initial == ' ') {
                    return 0;
                } else {
                    return -1;
                }
            }

            if (another.initial == ' ') {
                return 1;
            }

            if (another.initial > initial) {
                return -1;
            } else if (another.initial == initial) {
                return 0;
            } else {
                return 1;
            }

        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Matches on a null-safe name comparison plus type only. The exact class check makes subclass
     * instances unequal.
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else if (another != null && another.getClass() == ContactSortKey.class) {
            ContactSortKey other = (ContactSortKey) another;
            return (this.name == null ? other.name == null : this.name.equals(other.name)) && this.type == other.type;
        } else {
            return false;
        }
    }
}
