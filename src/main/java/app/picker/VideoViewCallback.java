/*
 * Binds the pager activity to a CustomVideoView callback; it defines no methods and only keeps the
 * pager.
 */
package app.picker;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;
import com.gardevo.widget.CustomVideoView;

public class VideoViewCallback implements CustomVideoView.Callback
{
    public final ActivityLocalImagePager pager;
    public VideoViewCallback(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

}
