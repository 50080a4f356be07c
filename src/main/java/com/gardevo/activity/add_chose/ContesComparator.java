/*
 * Orders Contacts by the first letter that ChineseInital.getFirstLetter returns for each trimmed
 * user name, treating ASCII lower and upper case alike.
 */
package com.gardevo.activity.add_chose;

import android.text.TextUtils;

import com.gardevo.entity.Contacts;
import com.gardevo.utils.ChineseInital;

import java.util.Comparator;

public class ContesComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        // A null on either side counts as equal.
        if (arg0==null||arg1==null){
            return 0;
        }
        try {
            Contacts user0 = (Contacts) arg0;
            Contacts user1 = (Contacts) arg1;
            String firstLetter0 = ChineseInital.getFirstLetter(user0.getUserName().trim());
            String firstLetter1 = ChineseInital.getFirstLetter(user1.getUserName().trim());

            // An empty initial sorts before a non-empty one; two empty initials compare equal.
            if(TextUtils.isEmpty(firstLetter0)||TextUtils.isEmpty(firstLetter1)){
                return TextUtils.isEmpty(firstLetter0) ? (TextUtils.isEmpty(firstLetter1) ? 0 : -1) : 1;
            }

            int firstint = firstLetter0.charAt(0);
            int nextint = firstLetter1.charAt(0);
            // lower-case letters to upper case
            if (firstint >= 97 && firstint <= 122) {
                // ASCII 97 to 122 are a to z; subtracting 32 turns b (98) into B (66), so b and B
                // tie.
                firstint -= 32;
            }
            if (nextint >= 97 && nextint <= 122) {
                nextint -= 32;
            }
            //当是英文的时候
            if (firstint < nextint) {
                return -1;
            } else if (firstint > nextint) {
                return 1;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Equal initials, or a caught exception, give 0, so contacts sharing an initial are not
        // ordered any further here.
        return 0;
    }

}
