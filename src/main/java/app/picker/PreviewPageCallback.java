/*
 * Jumps the pager to a tapped thumbnail: position indexes pager.selectedImages, and the item's
 * state, set by getSelectedImages to its index in the full list, becomes the page, so state 5
 * opens page 5.
 */
package app.picker;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

import app.chat.localimage.LocalImageInfo;
import app.listener.ItemActionListener;

public class PreviewPageCallback implements ItemActionListener
{
    public final ActivityLocalImagePager pager;
    public PreviewPageCallback(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }
    @Override
    public void onItemAction(int position, int action)
    {
        LocalImageInfo item = pager.selectedImages.get(position);
        pager.viewPager.setCurrentItem(item.state);
    }
}
