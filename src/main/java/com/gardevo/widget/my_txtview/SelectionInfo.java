/*
 * Holds a text selection's start and end offsets and the selected text.
 */
package com.gardevo.widget.my_txtview;

public class SelectionInfo {
    public int mStart;
    public int mEnd;
    public String mSelectionContent;
}
