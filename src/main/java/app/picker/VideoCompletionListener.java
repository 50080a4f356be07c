/*
 * Hides the pager's playback overlay once the media player reports the end of the video;
 * VideoPlayCallback shows it again.
 */
package app.picker;

import android.media.MediaPlayer;
import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    public final ActivityLocalImagePager pager;
    public VideoCompletionListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        pager.playCenterLayout.setVisibility(View.GONE);
    }
}
