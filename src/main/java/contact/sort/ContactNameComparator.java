/*
 * Compares contacts for sorting in one of two modes fixed at construction. In numeric mode the two
 * values are ordered as ints, ascending. Otherwise FriendProfile nicks or ContactSortKey names are
 * trimmed, run through PinyinUtil.toPinyin and ordered by their first character only, with ASCII
 * lowercase folded to uppercase; the type of the first argument picks which field is read. A
 * caught exception, or a first argument of any other type in name mode, ends in a tie.
 */
package contact.sort;

import android.text.TextUtils;

import app.util.PinyinUtil;
import app.businesscard.ContactSortKey;

import com.taldalia.sdk.friend.FriendProfile;

import java.util.Comparator;

/*****
 * 联系人按姓名排序逻辑
 */
public class ContactNameComparator implements Comparator {

    /**
     * Chooses the branch in compare: true for numeric ordering, false for name ordering; it is
     * public, so it can change between sorts.
     */
    public boolean numeric;

    public ContactNameComparator(boolean numeric) {
        this.numeric = numeric;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) return 0;

        try {
            //按数值升序，从小到大
            if (numeric) {
                int item1 = 0;
                int item2 = 0;

                // When o1 is an Integer, o2 is cast as one too; otherwise both are parsed from
                // toString, so "12" and "9" compare as 12 > 9 and return 1, unlike string order.
                if (o1 instanceof Integer) {
                    item1 = (Integer)o1;
                    item2 = (Integer)o2;
                } else {
                    // A non-numeric string makes parseInt throw NumberFormatException, a kind of
                    // IllegalArgumentException, so the catch below prints it and the pair ties.
                    item1 = Integer.parseInt(o1.toString());
                    item2 = Integer.parseInt(o2.toString());
                }

                if (item1 > item2) {
                    return 1;
                } else if (item1 < item2) {
                    return -1;
                } else {
                    return 0;
                }
            }
            else {
                if (o1 instanceof FriendProfile) { //按姓名排序
                    FriendProfile item1 = (FriendProfile)o1;
                    FriendProfile item2 = (FriendProfile)o2;

                    //按姓名排序
                    String itemName1 = item1.nick;
                    String itemName2 = item2.nick;
                    itemName1 = itemName1.trim();
                    itemName2 = itemName2.trim();

                    itemName1 = PinyinUtil.toPinyin(itemName1);
                    itemName2 = PinyinUtil.toPinyin(itemName2);

                    // Only the first character decides: "li" and "Lu" both become 'L' and tie,
                    // while 'A' against 'Z' returns -1. Characters outside a–z compare by raw char
                    // value, so a leading '3' sorts ahead of any letter.
                    if (!TextUtils.isEmpty(itemName1) && !TextUtils.isEmpty(itemName2)) {
                        char itemChar1 = itemName1.charAt(0);
                        char itemChar2 = itemName2.charAt(0);

                        // Subtracting 'a' - 'A' (32) maps lowercase ASCII to uppercase, e.g. 'b'
                        // to 'B', so case does not affect order.
                        if (itemChar1 >= 'a' && itemChar1 <= 'z') itemChar1 -= ('a' - 'A');
                        if (itemChar2 >= 'a' && itemChar2 <= 'z') itemChar2 -= ('a' - 'A');

                        if (itemChar1 < itemChar2) {
                            return -1;
                        } else if (itemChar1 > itemChar2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        // An empty pinyin sorts first; two empty ones tie.
                        return TextUtils.isEmpty(itemName1) ? (TextUtils.isEmpty(itemName2) ? 0 : -1) : 1;
                    }
                } else if (o1 instanceof ContactSortKey) {
                    ContactSortKey item1 = (ContactSortKey)o1;
                    ContactSortKey item2 = (ContactSortKey)o2;

                    //按姓名排序
                    String itemName1 = item1.name;
                    String itemName2 = item2.name;
                    itemName1 = itemName1.trim();
                    itemName2 = itemName2.trim();

                    itemName1 = PinyinUtil.toPinyin(itemName1);
                    itemName2 = PinyinUtil.toPinyin(itemName2);

                    // Same first-letter rule as the FriendProfile branch, applied to
                    // ContactSortKey.name.
                    if (!TextUtils.isEmpty(itemName1) && !TextUtils.isEmpty(itemName2)) {
                        char itemChar1 = itemName1.charAt(0);
                        char itemChar2 = itemName2.charAt(0);

                        if (itemChar1 >= 'a' && itemChar1 <= 'z') itemChar1 -= ('a' - 'A');
                        if (itemChar2 >= 'a' && itemChar2 <= 'z') itemChar2 -= ('a' - 'A');

                        if (itemChar1 < itemChar2) {
                            return -1;
                        } else if (itemChar1 > itemChar2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        // An empty pinyin sorts first; two empty ones tie.
                        return TextUtils.isEmpty(itemName1) ? (TextUtils.isEmpty(itemName2) ? 0 : -1) : 1;
                    }
                }
            }

        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        // Reached after a caught exception, or when in name mode o1 is neither a FriendProfile nor
        // a ContactSortKey.
        return 0;
    }
}
