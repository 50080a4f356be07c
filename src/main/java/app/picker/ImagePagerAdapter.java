/*
 * Supplies the pages of the full-screen preview: each page is inflated fresh, added to the
 * container and returned as its own key object. Entries with a positive duration show a still
 * thumbnail and a play button that reports action 1 with the page position to the listener. Other
 * entries load into a zoomable PhotoView through a custom Glide target. ImagePagerHolder gives the
 * PhotoView a fresh matrix and listeners whose bodies are empty or return a constant.
 */
package app.picker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.gardevo.R;
import com.gardevo.widget.imageviw_sc.PhotoView;

import java.util.ArrayList;

import app.chat.localimage.LocalImageInfo;
import app.util.ParamUtil;
import app.listener.ItemActionListener;
import com.gardevo.widget.imageviw_sc.OnSingleFlingListener;
import com.gardevo.widget.imageviw_sc.OnMatrixChangedListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

public class ImagePagerAdapter extends PagerAdapter
{
    /**
     * Indexed directly by page position, unlike the grid adapter, which is offset by the camera
     * tile.
     */
    public ArrayList<LocalImageInfo> items;
    public Context context;

    public ItemActionListener listener = null;
    public ImagePagerAdapter(Context context, ArrayList<LocalImageInfo> items, ItemActionListener listener)
    {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are destroyed and rebuilt rather than kept.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        // Works because instantiateItem returns the inflated layout itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        View layout = ParamUtil.inflate(container, R.layout.item_select_img_pager, null);
        ImagePagerHolder holder = new ImagePagerHolder(layout);
        // A positive duration marks a video; zero or a negative value is treated as a still image.
        if (items.get(position).duration > 0)
        {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            // Glide loads the video's path into an ImageView, giving a still thumbnail; the error
            // drawable is shown if loading fails.
            Glide.with(context).load(items.get(position).path).error(R.mipmap.img_loading_err)
                    .into(holder.videoView);
            
            holder.playButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports action code 1 with the page position; the listener decides how
                    // playback happens.
                    listener.onItemAction(position, 1);
                }
            });
        } 
        else
        {
            holder.videoLayout.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            // The ready resource arrives as an Object and is cast to Drawable before being set on
            // the PhotoView.
            Glide.with(context).load(items.get(position).path).error(R.mipmap.img_loading_err)
                    .into(new SimpleTarget()
            {
                @Override
                public void onResourceReady(Object resource, Transition transition)
                {
                    holder.photoView.setImageDrawable((Drawable) resource);
                }
            });
        }

        // The page must be in the container before it is returned; destroyItem later removes the
        // same object.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * Plain finder for one page's views, not a RecyclerView holder; after instantiateItem, only
     * the photo load callback keeps a reference to it.
     */
    public class ImagePagerHolder
    {
        public PhotoView photoView;

        public RelativeLayout videoLayout;
        public ImageView playButton;
        public ImageView videoView;

        public Matrix matrix = null;

        public ImagePagerHolder(View view)
        {
            // Play Video
            playButton = (ImageView) view.findViewById(R.id.playVido);
            videoLayout = (RelativeLayout) view.findViewById(R.id.layoutVideo);
            videoView = (ImageView) view.findViewById(R.id.videoView);

            //PhotoView
            photoView = (PhotoView) view.findViewById(R.id.photo_view);

            // Each holder hands its PhotoView a new identity matrix, with no scale or translation,
            // as the starting display matrix.
            matrix = new Matrix();
            photoView.setDisplayMatrix(matrix);

            photoView.setOnMatrixChangeListener(new PhotoMatrixChangeListener());
            photoView.setOnPhotoTapListener(new PhotoTapListener());
            photoView.setOnSingleFlingListener(new PhotoFlingListener());
        }

        // 事件
        public class PhotoMatrixChangeListener implements OnMatrixChangedListener
        {
            @Override
            public void onMatrixChanged(RectF rect)
            {
            }
        }

        public class PhotoFlingListener implements OnSingleFlingListener
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                return true;
            }
        }

        public class PhotoTapListener implements com.gardevo.widget.imageviw_sc.OnPhotoTapListener
        {
            @Override
            public void onPhotoTap(ImageView view, float x, float y)
            {

            }
        }
    }
}
