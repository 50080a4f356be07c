/*
 * Supplies the image viewer's pages, one zoomable PhotoView per message, with each image loaded by
 * Glide from a URL built out of the message content. It reads the activity's own list directly, so
 * its count follows that list. User gestures are reported back through the single InterItemClick
 * listener: a click sends (position, 0), and a photo tap or a fling sends (-1, -1).
 */
package com.gardevo.new_version.activity_chat_img;

import android.graphics.Matrix;
import android.graphics.RectF;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.inter.InterItemClick;
import com.gardevo.widget.imageviw_sc.OnMatrixChangedListener;
import com.gardevo.widget.imageviw_sc.OnPhotoTapListener;
import com.gardevo.widget.imageviw_sc.OnSingleFlingListener;
import com.gardevo.widget.imageviw_sc.PhotoView;

import java.util.List;

public class AdapterImagePager extends PagerAdapter {
    /**
     * Shared with the activity, not copied, so getCount tracks the activity's appends.
     */
    private List<PIMMsgInfo> dataList;
    private InterItemClick interListener;

    public AdapterImagePager(List<PIMMsgInfo> dataList, InterItemClick interListener) {
        this.dataList = dataList;
        this.interListener = interListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result keeps existing pages in place on notifyDataSetChanged, so only newly
        // added positions are built.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is inflated without a parent and added to the container below. That view is
        // itself the page key, which isViewFromObject compares by identity and destroyItem
        // removes.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_show_image_view, null);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.scImageView);
        Matrix matrix = new Matrix();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdapterImagePager.this.interListener != null) {
                    AdapterImagePager.this.interListener.clickPos(position, 0);
                }
            }
        });
        imageView.setDisplayMatrix(matrix);
        imageView.setOnMatrixChangeListener(new MatrixChangeListener());
        imageView.setOnPhotoTapListener(new PhotoTapListener());
        imageView.setOnSingleFlingListener(new SingleFlingListener());
        PIMMsgInfo msgInfo = this.dataList.get(position);
        // Uses the same "location"-prefix rule as the activity's download URL, so the shown and
        // the downloaded image match.
        String url = msgInfo.msg.content.startsWith("location") ? msgInfo.msg.content.substring("location".length()) : "https://app.example" + msgInfo.msg.content;
        Glide.with(container.getContext()).load(url).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private class MatrixChangeListener implements OnMatrixChangedListener {
        private MatrixChangeListener() {
        }

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {
        private PhotoTapListener() {
        }

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // x is logged as a percentage, so a tap at x 0.25 logs 25.0.
            LogUtil.i("znh_imgsc", "xPercentage-=====" + (100.0f * x));
            if (AdapterImagePager.this.interListener != null) {
                // (-1, -1) tells the activity to show its button bar rather than to act on a page.
                AdapterImagePager.this.interListener.clickPos(-1, -1);
            }
        }
    }

    private class SingleFlingListener implements OnSingleFlingListener {
        private SingleFlingListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returns true on both paths, so the fling is always consumed, whether or not a
            // listener is set.
            if (AdapterImagePager.this.interListener != null) {
                AdapterImagePager.this.interListener.clickPos(-1, -1);
                return true;
            }
            return true;
        }
    }
}
