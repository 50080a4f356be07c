/*
 * Orders Contacts by getViewType ascending, so a smaller view type comes first, for example 0
 * before 1. Both arguments are cast to Contacts. A null argument, or a caught exception, gives 0.
 */
package com.gardevo.utils;

import com.gardevo.entity.Contacts;

import java.util.Comparator;

//按viewType排序 将好友与讨论组分开
public class ListFriend implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        try {
            if ((o1 != null) && (o2 != null)) {
                Contacts contacts1 = (Contacts) o1;
                Contacts contacts2 = (Contacts) o2;

                int viewType1 = contacts1.getViewType();
                int viewType2 = contacts2.getViewType();
                if (viewType1 < viewType2) {
                    return -1;
                } else if (viewType1 > viewType2) {
                    return 1;
                }else {
                    return 0;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
