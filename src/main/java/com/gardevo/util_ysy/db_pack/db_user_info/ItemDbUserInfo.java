package com.gardevo.util_ysy.db_pack.db_user_info;

import android.content.ContentValues;

/**
 * One row of the user_info / user_team cache: a user's or group's id, name, icon and mark.
 */
public class ItemDbUserInfo {
    public int id;
    public String user_id;
    public String user_name;
    public String user_icon;
    public String user_mark;
    /**
     * Placeholder image resource shown in lists; not stored.
     */
    public int itemIcon;

    public ContentValues saveTable() {
        ContentValues values = new ContentValues();
        values.put(TableUserInfo.user_id, user_id);
        values.put(TableUserInfo.user_name, user_name);
        values.put(TableUserInfo.user_icon, user_icon);
        values.put(TableUserInfo.user_mark, user_mark);
        return values;
    }
}
