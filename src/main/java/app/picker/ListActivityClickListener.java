/*
 * Any click finishes the list activity through finishWithResult, which decides what result is
 * returned.
 */
package app.picker;

import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImageList;

public class ListActivityClickListener implements View.OnClickListener
{
    public final ActivityLocalImageList activity;
    public ListActivityClickListener(ActivityLocalImageList listActivity)
    {
        activity = listActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finishWithResult();
    }
}
