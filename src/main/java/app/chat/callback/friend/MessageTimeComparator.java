/*
 * Orders PIMMsgInfo objects by their message timestamp, oldest first. A null on either side, or a
 * caught exception, makes the pair compare as equal.
 */
package app.chat.callback.friend;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {
    @Override
    public int compare( Object o1, Object o2 ) {
        // When either side is null the pair counts as equal, so nulls stay wherever the sort
        // leaves them.
        if (o1 == null || o2 == null) {
            return 0;
        } else {
            try {
                PIMMsgInfo info1 = (PIMMsgInfo) o1;
                PIMMsgInfo info2 = (PIMMsgInfo) o2;

                long time1 = info1.msg.getTimestamp();
                long time2 = info2.msg.getTimestamp();
                // For example, timestamps 9 and 5 return 1, and 5 and 9 return -1, which gives
                // ascending order.
                if (time1 > time2) {
                    return 1;
                } else if (time1 < time2) {
                    return -1;
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            return 0;
        }
    }
}
