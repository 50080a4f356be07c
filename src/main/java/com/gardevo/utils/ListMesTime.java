/*
 * Orders integers or Message objects, depending on the constructor flag, with larger values first
 * in both modes; for messages, the newest timestamp comes first. A null on either side, or a
 * caught exception, gives 0.
 */
package com.gardevo.utils;

import com.gardevo.entity.Message;

import java.util.Comparator;

public class ListMesTime implements Comparator {
    private boolean isConvertInteger;

    public ListMesTime(boolean isConvertInteger) {
        this.isConvertInteger = isConvertInteger;
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            if ((o1 != null) && (o2 != null)) {
                int intValue1 = 0;
                int intValue2 = 0;

                if (this.isConvertInteger) {
                    // o2 is handled as the same type as o1. String values are parsed, so "20"
                    // sorts ahead of "3".
                    if (o1 instanceof Integer) {
                        intValue1 = ((Integer) o1).intValue();
                        intValue2 = ((Integer) o2).intValue();
                    } else {
                        intValue1 = Integer.parseInt(o1.toString());
                        intValue2 = Integer.parseInt(o2.toString());
                    }

                    if (intValue1 > intValue2) {
                        return -1;
                    } else if (intValue1 < intValue2) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    Message message1 = (Message) o1;
                    Message message2 = (Message) o2;
                    long timestamp = message1.getTimestamp();
                    long timestamp1 = message2.getTimestamp();
                    // Descending: timestamps 2000 and 1000 give -1, so the later message comes
                    // first. This is the reverse of ListChatTime's message mode.
                    if (timestamp > timestamp1) {
                        return -1;
                    } else if (timestamp < timestamp1) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Non-numeric strings raise NumberFormatException, a subclass of
            // IllegalArgumentException, so they compare as equal here.
            e.printStackTrace();
        }

        return 0;
    }
}
