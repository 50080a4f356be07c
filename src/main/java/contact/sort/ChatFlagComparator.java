/*
 * Orders ChatMessage objects so that those whose flag is true come before those whose flag is
 * false; messages with equal flags compare as equal.
 */
package contact.sort;

import app.businesscard.ChatMessage;

import java.util.Comparator;

/***
 * 通过ChatMessage的flag排序
 */
public class ChatFlagComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {

        // A null on either side ties with everything.
        if (o1 == null || o2 == null) return 0;

        try {
            ChatMessage c1 = (ChatMessage)o1;
            ChatMessage c2 = (ChatMessage)o2;

            //置顶的往前
            if (c1.flag && !c2.flag) {
                return -1;
            }
            else if (!c1.flag && c2.flag){
                return 1;
            }
            else {
                return 0;
            }

        }
        catch (Exception e){
            // Any exception is printed and the pair treated as equal, including a
            // ClassCastException from a non-ChatMessage argument.
            e.printStackTrace();
        }

        return 0;

    }
}
