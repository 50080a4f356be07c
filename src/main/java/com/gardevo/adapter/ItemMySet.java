/*
 * Plain data for a settings row: label, type code and icon resource.
 */
package com.gardevo.adapter;

public class ItemMySet {

    public String itemName;

    public int type = 0;

    public int iconResource;

}
