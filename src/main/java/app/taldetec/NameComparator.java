/*
 * Orders ContactSortKey objects by the first letter of the pinyin of their trimmed names, with
 * ASCII lowercase folded to uppercase. A blank pinyin sorts before any other, and only the first
 * character counts, so names that share it compare as equal.
 */
package app.taldetec;

import android.text.TextUtils;

import app.businesscard.ContactSortKey;
import app.util.PinyinUtil;

import java.util.Comparator;

public class NameComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // If either argument is null the result is 0, so nulls count as equal to everything.
        if (lhs == null || rhs == null) {
            return 0;
        }
        try {
            // Any other type throws ClassCastException, which the catches below do not handle.
            ContactSortKey left = (ContactSortKey) lhs;
            ContactSortKey right = (ContactSortKey) rhs;
            String pinyin1 = PinyinUtil.toPinyin(left.name.trim());
            String pinyin2 = PinyinUtil.toPinyin(right.name.trim());
            if (TextUtils.isEmpty(pinyin1) || TextUtils.isEmpty(pinyin2)) {
                // An empty side sorts first: "" against "li" gives -1, and two empties give 0.
                return TextUtils.isEmpty(pinyin1) ? (TextUtils.isEmpty(pinyin2) ? 0 : -1) : 1;
            }
            // compare by the upper-cased first letter of the pinyin
            int c1 = pinyin1.charAt(0);
            int c2 = pinyin2.charAt(0);
            if (c1 >= 'a' && c1 <= 'z') {
                // Folding applies only to a to z: 'z' (122) minus 32 becomes 'Z' (90), so "zhang"
                // and "Zhou" tie.
                c1 -= ('a' - 'A');
            }
            if (c2 >= 'a' && c2 <= 'z') {
                c2 -= ('a' - 'A');
            }
            if (c1 < c2) {
                return -1;
            } else if (c1 > c2) {
                return 1;
            } else {
                return 0;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }

    }

}
