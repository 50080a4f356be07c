/*
 * Plain data for a popup entry: its label, left icon and code.
 */
package com.gardevo.adapter;

public class ItemPop {

    public String itemName;
    public String leftIcon;
    public String code;

}
