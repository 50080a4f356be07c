/*
 * Orders ContactSortKey objects by their position field ascending, so position 0 sorts before
 * position 2; equal positions and any null argument tie.
 */
package contact.sort;

import app.businesscard.ContactSortKey;

import java.util.Comparator;

/*****
 * 通过联系人的排列排序
 */
public class ContactRankComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) return 0;

        try {
            ContactSortKey item1 = (ContactSortKey)o1;
            ContactSortKey item2 = (ContactSortKey)o2;

            int position1 = item1.position;
            int position2 = item2.position;

            // Explicit comparison keeps the result in -1..1 with no int overflow, unlike position1
            // - position2.
            if (position1 < position2) {
                return -1;
            } else if (position1 > position2) {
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
