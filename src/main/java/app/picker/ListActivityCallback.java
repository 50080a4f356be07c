/*
 * Carries the list activity to grid listeners, which cast the adapter's callback to this class to
 * reach it.
 */
package app.picker;

import com.gardevo.activity.chose_pic.ActivityLocalImageList;

public class ListActivityCallback implements ImageListAdapter.SelectionCallback
{
    public final ActivityLocalImageList activity;
    public ListActivityCallback(ActivityLocalImageList listActivity)
    {
        activity = listActivity;
    }
}
