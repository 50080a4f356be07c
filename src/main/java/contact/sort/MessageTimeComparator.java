/*
 * Compares items for sorting in one of two modes chosen at construction. With descending true, the
 * arguments are read as ints (an Integer, or parsed from toString) and larger values come first.
 * With it false, they are cast to PIMMsgInfo and ordered by msg.timestamp, oldest first. Any null
 * argument, and any SecurityException or IllegalArgumentException, yields a tie.
 */
package contact.sort;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;

import java.util.Comparator;

/*****
 * 按消息的时间排序逻辑
 */
public class MessageTimeComparator implements Comparator {

    /**
     * Picks both the element type and the direction used in compare; it is public, so it can be
     * switched between sorts.
     */
    public boolean descending;

    public MessageTimeComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) return 0;

        try {
            //降序，从大到小
            if (descending) {

                int item1 = 0;
                int item2 = 0;

                if (o1 instanceof Integer) {
                    item1 = (Integer)o1;
                    item2 = (Integer)o2;
                } else {
                    // A string that is not an int throws NumberFormatException, which the
                    // IllegalArgumentException catch handles, giving 0.
                    item1 = Integer.parseInt(o1.toString());
                    item2 = Integer.parseInt(o2.toString());
                }

                // Reversed signs make 5 vs 3 return -1, so 5 sorts first.
                if (item1 > item2) {
                    return -1;
                } else if (item1 < item2) {
                    return 1;
                } else {
                    return 0;
                }

            }
            //升序，从小到大
            else {
                PIMMsgInfo msgInfo1 = (PIMMsgInfo)o1;
                PIMMsgInfo msgInfo2 = (PIMMsgInfo)o2;
                long item1 = msgInfo1.msg.timestamp;
                long item2 = msgInfo2.msg.timestamp;

                // Timestamp 100 vs 200 returns -1, putting the older message first.
                if (item1 > item2) {
                    return 1;
                } else if (item1 < item2) {
                    return -1;
                } else {
                    return 0;
                }

            }

        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return 0;
    }
}
