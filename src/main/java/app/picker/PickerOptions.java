/*
 * Mutable picker settings with public defaults and no behaviour of its own.
 */
package app.picker;

public class PickerOptions
{
    public int mode = 1;

    public int selectedCount = 0;

    public boolean enabled = true;

    public boolean showVideo = false;
}
