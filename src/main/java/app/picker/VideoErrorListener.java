/*
 * Hides the pager's playback overlay when the media player reports an error, and returns false,
 * which under MediaPlayer's contract marks the error as not handled here.
 */
package app.picker;

import android.media.MediaPlayer;
import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

public class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    public final ActivityLocalImagePager pager;
    public VideoErrorListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        pager.playCenterLayout.setVisibility(View.GONE);
        return false;
    }
}
