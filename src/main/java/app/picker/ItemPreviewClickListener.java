/*
 * Opens the full-screen pager for a grid item: the tapped adapter position minus one, which skips
 * the camera tile, becomes the start index, and the list activity supplies both the launching
 * context and the request code.
 */
package app.picker;

import android.view.View;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

import app.chat.localimage.LocalImageInfo;

public class ItemPreviewClickListener implements View.OnClickListener
{
    public final ImageListAdapter adapter;
    public final int position;

    public ItemPreviewClickListener(ImageListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Without a callback there is no activity to launch from, so the tap is ignored.
        if (adapter.callback != null)
        {
            LocalImageInfo info = adapter.items.get(position - 1);
            ActivityLocalImagePager.startForResult(((ListActivityCallback)adapter.callback).activity,
                    position - 1, ((ListActivityCallback)adapter.callback).activity.pagerRequestCode);
        }
    }
}
