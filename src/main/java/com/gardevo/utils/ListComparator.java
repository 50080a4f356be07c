/*
 * Orders either integers, or friend profiles and contacts by the first letter of their name,
 * depending on the constructor flag. Integer mode sorts ascending. Otherwise o1's type picks the
 * branch: FriendProfile uses nick and Contacts uses getUserName. Each name is trimmed and passed
 * through ChineseInital.getFirstLetter, and the first characters are compared case-insensitively
 * for ASCII letters. Any other type, a null argument or a caught exception gives 0.
 */
package com.gardevo.utils;

import android.text.TextUtils;

import com.taldalia.sdk.friend.FriendProfile;
import com.gardevo.entity.Contacts;

import java.util.Comparator;

public class ListComparator implements Comparator {
    private boolean isConvertInteger;

    public ListComparator(boolean isConvertInteger) {
        this.isConvertInteger = isConvertInteger;
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            if ((o1 != null) && (o2 != null)) {
                int intValue1 = 0;
                int intValue2 = 0;

                if (this.isConvertInteger) {
                    // Only o1's type is checked, and o2 is treated the same way. Non-Integer
                    // values go through parseInt, so "7" and "12" compare as 7 < 12 rather than as
                    // strings.
                    if (o1 instanceof Integer) {
                        intValue1 = ((Integer) o1).intValue();
                        intValue2 = ((Integer) o2).intValue();
                    } else {
                        intValue1 = Integer.parseInt(o1.toString());
                        intValue2 = Integer.parseInt(o2.toString());
                    }

                    // Ascending, unlike the integer modes of ListMesTime and ListChatTime: 3
                    // against 5 gives -1.
                    if (intValue1 > intValue2) {
                        return +1;
                    } else if (intValue1 < intValue2) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    // o2 is cast to o1's class, so both items must be of one kind.
                    if (o1 instanceof FriendProfile) {
                        FriendProfile friendProfile1 = (FriendProfile) o1;
                        FriendProfile friendProfile2 = (FriendProfile) o2;

                        // Trimming first means leading spaces do not affect the letter that is
                        // compared.
                        String friend1Nick = ChineseInital.getFirstLetter(friendProfile1.nick.trim());
                        String friend2Nick = ChineseInital.getFirstLetter(friendProfile2.nick.trim());

                        // An empty result sorts before a non-empty one; two empty results compare equal.
                        if (TextUtils.isEmpty(friend1Nick) || TextUtils.isEmpty(friend2Nick)) {
                            return TextUtils.isEmpty(friend1Nick) ? (TextUtils.isEmpty(friend2Nick) ? 0 : -1) : 1;
                        } else {
                            int i1 = friend1Nick.charAt(0);
                            int i2 = friend2Nick.charAt(0);
                            // Folds lowercase ASCII to uppercase: codes 97 to 122 are 'a' to 'z',
                            // and subtracting 32 gives 'A' to 'Z'. For example, 'b' (98) becomes
                            // 'B' (66). Digits and other characters keep their code.
                            if (i1 >= 97 && i1 <= 122) {
                                i1 -= 32;
                            }

                            if (i2 >= 97 && i2 <= 122) {
                                i2 -= 32;
                            }


                            // Only the first character counts, so "Anna" and "Adam" compare equal
                            // and keep their relative order under a stable sort such as List.sort.
                            if (i1 < i2) {
                                return -1;
                            } else if (i1 > i2) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    } else if (o1 instanceof Contacts) {
                        Contacts contacts1 = (Contacts) o1;
                        Contacts contacts2 = (Contacts) o2;

                        // Same steps as the FriendProfile branch, using the user name in place of
                        // the nick.
                        String friend1Nick = ChineseInital.getFirstLetter(contacts1.getUserName().trim());
                        String friend2Nick = ChineseInital.getFirstLetter(contacts2.getUserName().trim());

                        // Same rule as the FriendProfile branch: an empty first letter sorts
                        // first, and two empty ones compare equal.
                        if (TextUtils.isEmpty(friend1Nick) || TextUtils.isEmpty(friend2Nick)) {
                            return TextUtils.isEmpty(friend1Nick) ? (TextUtils.isEmpty(friend2Nick) ? 0 : -1) : 1;
                        } else {
                            int i1 = friend1Nick.charAt(0);
                            int i2 = friend2Nick.charAt(0);
                            if (i1 >= 97 && i1 <= 122) {
                                i1 -= 32;
                            }

                            if (i2 >= 97 && i2 <= 122) {
                                i2 -= 32;
                            }

                            if (i1 < i2) {
                                return -1;
                            } else if (i1 > i2) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    } else {
                        // Types other than FriendProfile and Contacts all compare equal.
                        return 0;
                    }

                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // A non-numeric value in integer mode raises NumberFormatException, an
            // IllegalArgumentException, so it ends here and the pair compares as equal.
            e.printStackTrace();
        }

        return 0;
    }
}
