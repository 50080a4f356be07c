/*
 * Pairs an emoji drawable resource id with the text key inserted for it.
 */
package com.gardevo.widget.expression;

public class LocalExpressionBean {
    public int resId;

    public String key;
}
