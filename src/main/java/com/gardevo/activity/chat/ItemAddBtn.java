package com.gardevo.activity.chat;

/**
 * One entry of the chat's plus panel: its label, its mipmap icon and the type string that tells
 * the panel which picker to open.
 */
public class ItemAddBtn {
    public String itemName;
    public String type;
    public int icon;
}
