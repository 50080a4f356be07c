/*
 * Holds one chat input item: a type code, its raw string value and a styled SpannableString form.
 */
package com.gardevo.eventbus;

import android.text.SpannableString;

public class EventChatItem {
    public int type;    //  1 表情    2  文字
    public String value;
    public SpannableString result;
}
