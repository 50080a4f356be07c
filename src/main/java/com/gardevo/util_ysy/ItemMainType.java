/*
 * Holds a type code and a position, both starting at zero.
 */
package com.gardevo.util_ysy;

public class ItemMainType {
    public int type=0;
    public int pos=0;
}
