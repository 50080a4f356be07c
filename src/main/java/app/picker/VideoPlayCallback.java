/*
 * Starts a video on the pager's overlay when a play button reports: it shows the overlay, loads
 * the path of pager.images at that position and begins playback without checking the action code.
 */
package app.picker;

import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

import app.chat.localimage.LocalImageInfo;
import app.listener.ItemActionListener;

public class VideoPlayCallback implements ItemActionListener
{
    public final ActivityLocalImagePager pager;
    public VideoPlayCallback(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onItemAction(int position, int action)
    {
        pager.playCenterLayout.setVisibility(View.VISIBLE);
        LocalImageInfo imageInfo = pager.images.get(position);

        pager.videoView.setVideoPath(imageInfo.path);
        pager.videoView.requestFocus();
        pager.videoView.start();
    }
}
