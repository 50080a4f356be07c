/*
 * Toggles selection of the item on the pager's current page, then rebuilds the pager's selected
 * list, calls showPosition for that page and refreshes the thumbnail strip.
 */
package app.picker;

import android.view.View;

import com.gardevo.R;
import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;

public class PagerSelectClickListener implements View.OnClickListener
{
    public final ActivityLocalImagePager pager;
    
    public PagerSelectClickListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onClick(View v)
    {
        if (pager.images.get(pager.currentPosition).flag)
        {
            pager.images.get(pager.currentPosition).flag = false;
        } 
        else
        {
            // The limit uses the cached pager.selectedCount, which this method recomputes after
            // every change.
            if (pager.selectedCount >= ImageSelectionManager.getInstance().maxCount)
            {
                pager.showToast(pager.getString(R.string.maxSelectPicture, String.valueOf(
                        ImageSelectionManager.getInstance().maxCount)));
                return;
            }
            pager.images.get(pager.currentPosition).flag = true;
        }
        // The selection is recounted from the flags; selectedImages is then cleared and refilled
        // in place, so the same list object is kept.
        ArrayList<LocalImageInfo> list = ImageSelectionManager.getInstance().getSelectedImages();
        pager.selectedCount = list.size();

        pager.showPosition(pager.currentPosition);
        pager.selectedImages.clear();
        pager.selectedImages.addAll(list);
        pager.thumbAdapter.notifyDataSetChanged();
    }
}
