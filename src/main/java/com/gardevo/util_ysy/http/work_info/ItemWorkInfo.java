/*
 * One sub-entry of a work group, with its link, title and icon address, as filled by
 * PackWrokInfoDown.
 */
package com.gardevo.util_ysy.http.work_info;

public class ItemWorkInfo {
    public String url;
    public String title;
    public String icon;
}
