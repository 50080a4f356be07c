/*
 * Any click finishes the list activity through finishWithResult; it behaves the same as
 * ListActivityClickListener.
 */
package app.picker;

import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImageList;

public class ListActivityButtonListener implements View.OnClickListener
{
    public final ActivityLocalImageList activity;
    public ListActivityButtonListener(ActivityLocalImageList listActivity)
    {
        activity = listActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finishWithResult();
    }
}
