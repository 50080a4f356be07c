/*
 * Dismisses playback on any touch of the overlay: it stops the video if it is playing, hides the
 * overlay and returns true, so every touch event is consumed.
 */
package app.picker;

import android.view.MotionEvent;
import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

public class VideoOverlayTouchListener implements View.OnTouchListener
{
    public final ActivityLocalImagePager pager;
    public VideoOverlayTouchListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (pager.videoView.isPlaying())
        {
            pager.videoView.stopPlayback();
        }

        pager.playCenterLayout.setVisibility(View.GONE);
        return true;
    }
}
