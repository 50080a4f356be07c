/*
 * Orders ChatMessage objects by timestamp, newest first: the larger timestamp returns -1 so it
 * sorts ahead, and equal timestamps tie.
 */
package contact.sort;

import app.businesscard.ChatMessage;

import java.util.Comparator;

/****
 * 通过消息时间排序
 */
public class ChatMessageTimeComparator implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {

        // A null on either side compares as equal.
        if (o1 == null || o2 == null) return 0;

        try {
            ChatMessage _cm1 = (ChatMessage)o1;
            ChatMessage _cm2 = (ChatMessage)o2;

            long timeCur1 = _cm1.timestamp;
            long timeCur2 = _cm2.timestamp;

            // Explicit comparisons, rather than subtraction, keep a wide gap between two longs
            // from overflowing the int result; e.g. 2000 vs 1000 returns -1.
            if (timeCur1 > timeCur2) {
                return -1;
            } else if (timeCur1 < timeCur2) {
                return 1;
            } else {
                return 0;
            }

        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return 0;
    }
}
