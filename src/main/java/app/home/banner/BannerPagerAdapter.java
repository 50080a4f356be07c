/*
 * Feeds a ViewPager with one image page per URL, loaded with Glide. It fakes endless looping by
 * reporting 10000 pages when there are two or more URLs, then maps each page position back onto
 * the list with a modulo. The list is held by reference, so changes to MyWorkFragment's bannerUrls
 * show after the next notifyDataSetChanged.
 */
package app.home.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardevo.R;

import java.util.List;
import com.bumptech.glide.Glide;
import androidx.viewpager.widget.PagerAdapter;

public class BannerPagerAdapter extends PagerAdapter {

    public List<String> urls;

    public BannerPagerAdapter(List<String> urls) {
        this.urls = urls;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the page view itself, so identity is the match
        // test.
        return view == o;
    }

    @Override
    public int getCount() {
        // With zero or one URL the real size is reported, so a single banner does not scroll onto
        // copies of itself.
        if (urls.size() <= 1) {
            return urls.size();
        }
        return 10000;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a changed URL list
        // shows at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewpagerView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_main_viewpager, null);
        ImageView adImg = (ImageView) viewpagerView.findViewById(R.id.imageView);
        // Example: with three URLs, page 7 gives 7 % 3 = 1, the second URL.
        int index = position % urls.size();
        Glide.with(container.getContext()).load(urls.get(index)).into(adImg);
        container.addView(viewpagerView);
        return viewpagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
