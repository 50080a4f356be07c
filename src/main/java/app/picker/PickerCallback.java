/*
 * Empty marker type; ImageSelectionManager casts its listener to PickerCallbackImpl to reach the
 * activity.
 */
package app.picker;

public interface PickerCallback
{
}
