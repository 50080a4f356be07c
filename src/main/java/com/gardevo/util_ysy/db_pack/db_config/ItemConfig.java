/*
 * Maps one config row to ContentValues, with each public field under its TableConfig column.
 */
package com.gardevo.util_ysy.db_pack.db_config;

import android.content.ContentValues;

/**
 * One row of the yql_config table.
 */
public class ItemConfig {
    public String key;
    public String value;
    public String msg;
    public String info;

    public ContentValues saveTable() {
        // A null field is put as a null value for its column, not left out.
        ContentValues values = new ContentValues();
        values.put(TableConfig.key, key);
        values.put(TableConfig.value, value);
        values.put(TableConfig.msg, msg);
        values.put(TableConfig.info, info);
        return values;
    }
}
