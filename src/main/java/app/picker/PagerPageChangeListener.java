package app.picker;

import androidx.viewpager.widget.ViewPager;

import com.gardevo.activity.chose_pic.ActivityLocalImagePager;

/**
 * Only page selection is acted on. The scroll callbacks are left empty.
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final ActivityLocalImagePager pager;
    public PagerPageChangeListener(ActivityLocalImagePager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // position is the index of the newly selected page. It is handed to the static helper together
        // with the pager.
        ActivityLocalImagePager.refreshPage(pager, position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }
}
