/*
 * Feeds the banner ViewPager with one image page per URL, repeating the list so the pager seems
 * endless.
 */
package com.gardevo.new_version.activity_main.fra_my_work;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardevo.R;

import java.util.List;

public class AdapterViewPager extends PagerAdapter {
    private List<String> dataList;
    public AdapterViewPager(List<String> dataList) {
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        // With zero or one image the real count is returned, so a single picture does not loop;
        // otherwise 10000 pages are reported and instantiateItem wraps them, e.g. page 7 with 3
        // images shows image 1.
        if ( dataList.size() <= 1){
            return dataList.size();
        }
        return 10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own root view, which instantiateItem returns and destroyItem
        // removes.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_main_viewpager, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);

        position = position % dataList.size();
        Glide.with(container.getContext()).load(dataList.get(position)).into(imageView);
        container.addView(view);
        return view;
    }
}
