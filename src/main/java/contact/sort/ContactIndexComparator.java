/*
 * Orders ContactSortKey objects by sortIndex ascending, so index 1 sorts before index 3 and equal
 * indexes tie; a null on either side also ties.
 */
package contact.sort;

import app.businesscard.ContactSortKey;

import java.util.Comparator;

/*****
 * 通过联系人的索引排序
 */
public class ContactIndexComparator implements Comparator{

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) return 0;

        try {
                ContactSortKey item1 = (ContactSortKey)o1;
                ContactSortKey item2 = (ContactSortKey)o2;

                int index1 = item1.sortIndex;
                int index2 = item2.sortIndex;

                // Comparing instead of returning index1 - index2 avoids int overflow when the
                // indexes lie far apart, such as Integer.MIN_VALUE and 1.
                if (index1 < index2) {
                    return -1;
                } else if (index1 > index2) {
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
