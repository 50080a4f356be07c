/*
 * Confirms the pager's selection: only when pager.selectedImages is non-empty does it set
 * RESULT_OK and finish the activity, so a tap with nothing selected does nothing.
 */
package app.picker;

import android.app.Activity;
import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

public class ConfirmClickListener implements View.OnClickListener
{
    public final ActivityLocalImagePager pager;
    
    public ConfirmClickListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onClick(View v)
    {
        if (pager.selectedImages.size() > 0)
        {
            pager.setResult(Activity.RESULT_OK);
            pager.finish();
        }
    }
}
