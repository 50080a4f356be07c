/*
 * Stops the overlay video if it is playing and hides the overlay; a tap while already stopped
 * still hides it.
 */
package app.picker;

import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

public class VideoStopClickListener implements View.OnClickListener
{
    public final ActivityLocalImagePager pager;
    public VideoStopClickListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onClick(View view)
    {
        if (pager.videoView.isPlaying())
        {
            pager.videoView.stopPlayback();
        }
        pager.playCenterLayout.setVisibility(View.GONE);
    }
}
