/*
 * Holds one notification type: icon, name, code, and the numeric sid stored as id.
 */
package com.gardevo.util_ysy.http.get_notification;

public class ItemNotiType {
    public String icon;
    public String name;
    public int id = 0;
    public String code;
}
