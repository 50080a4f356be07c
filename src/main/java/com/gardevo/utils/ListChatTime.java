/*
 * Orders either integers or PIMMsgInfo chat messages, depending on the flag given to the
 * constructor. In integer mode, larger values come first. In message mode, messages are ordered by
 * msg.timestamp, oldest first. A null on either side, or a caught exception, gives 0.
 */
package com.gardevo.utils;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import java.util.Comparator;

public class ListChatTime implements Comparator {
    private boolean isConvertInteger;

    public ListChatTime(boolean isConvertInteger) {
        this.isConvertInteger = isConvertInteger;
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            if ((o1 != null) && (o2 != null)) {
                int intValue1 = 0;
                int intValue2 = 0;

                if (this.isConvertInteger) {
                    // Only o1's type is checked, and o2 is treated as the same kind. Non-Integer
                    // values are read with parseInt, so "12" counts as 12.
                    if (o1 instanceof Integer) {
                        intValue1 = ((Integer) o1).intValue();
                        intValue2 = ((Integer) o2).intValue();
                    } else {
                        intValue1 = Integer.parseInt(o1.toString());
                        intValue2 = Integer.parseInt(o2.toString());
                    }

                    // Reversed order: 5 against 3 gives -1, so 5 sorts ahead of 3.
                    if (intValue1 > intValue2) {
                        return -1;
                    } else if (intValue1 < intValue2) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    PIMMsgInfo pimMsgInfo = (PIMMsgInfo) o1;
                    PIMMsgInfo pimMsgInfo1 = (PIMMsgInfo) o2;
                    long timestamp = pimMsgInfo.msg.timestamp;
                    long timestamp1 = pimMsgInfo1.msg.timestamp;
                    // Ascending, the reverse of the integer mode: an earlier timestamp returns -1
                    // and sorts first.
                    if (timestamp > timestamp1) {
                        return +1;
                    } else if (timestamp < timestamp1) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // parseInt's NumberFormatException is an IllegalArgumentException, so a non-numeric
            // value lands here and the pair compares as equal.
            e.printStackTrace();
        }

        return 0;
    }
}
