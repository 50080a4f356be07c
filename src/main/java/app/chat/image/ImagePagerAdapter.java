/*
 * Pager adapter that builds one zoomable page per chat image message and loads its picture with
 * Glide. Each page is inflated in instantiateItem, added to the container and returned as its own
 * key, then removed in destroyItem. Taps, long presses and flings on a page reach the shared
 * ItemActionListener as action codes 0, -2 and -1, with the page position, or -1 for a fling. The
 * message list is kept by reference, so getCount follows whatever the caller's list holds at the
 * time.
 */
package app.chat.image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.widget.imageviw_sc.PhotoView;

import app.businesscard.ServerUrls;
import app.listener.ItemActionListener;
import com.gardevo.widget.imageviw_sc.OnSingleFlingListener;
import com.gardevo.widget.imageviw_sc.OnMatrixChangedListener;
import com.gardevo.widget.imageviw_sc.OnPhotoTapListener;
import app.util.ParamUtil;
import com.bumptech.glide.load.engine.GlideException;

import java.util.List;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import androidx.viewpager.widget.PagerAdapter;

public class ImagePagerAdapter extends PagerAdapter {
    // 图片集合
    public List<PIMMsgInfo> messages;
    /**
     * May be null; every gesture handler checks it before calling, so a null listener makes taps
     * and presses do nothing.
     */
    public ItemActionListener pageListener;

    public ImagePagerAdapter(List<PIMMsgInfo> messages, ItemActionListener pageListener) {
        this.messages = messages;
        this.pageListener = pageListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = ParamUtil.inflate(container, R.layout.item_show_image_view, null);
        PhotoView imageView = view.findViewById(R.id.scImageView);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        Matrix imageCurrentMatrix = new Matrix();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageListener != null) {
                    // position is captured by the anonymous listener, so each page reports its own
                    // index.
                    pageListener.onItemAction(position, 0);
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pageListener != null) {
                    pageListener.onItemAction(position, -2);
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling can still run.
                return false;
            }
        });

        imageView.getDisplayMatrix(imageCurrentMatrix);
        imageView.setOnMatrixChangeListener(new ImageMatrixListener());

        imageView.setOnPhotoTapListener(new ImageTapListener());

        imageView.setOnSingleFlingListener(new ImageFlingListener());

        // messages.get throws for an out-of-range position, so the list must not shrink without
        // the pager being told. Example: content "location/sdcard/a.jpg" loads "/sdcard/a.jpg",
        // while "img/a.jpg" loads ServerUrls.appHost + "img/a.jpg".
        PIMMsgInfo messageInfo = messages.get(position);
        // "location"-prefixed content is a local path, otherwise a path on the server
        String url = messageInfo.msg.content.startsWith("location")?messageInfo.msg.content.substring("location".length()):ServerUrls.appHost+messageInfo.msg.content;

        // Shown before the request and hidden by the listener on either outcome, so a failed load
        // does not leave the spinner running.
        progressBar.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> drawableImageRequest = Glide.with(container.getContext()).load(url);
        // The listener captures this page's own progressBar, so each page hides only its own
        // spinner.
        drawableImageRequest.listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide place the drawable into imageView itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        drawableImageRequest.into(imageView);
        // Added to the container and returned as the page object, so the identity check in isViewFromObject
        // matches it.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED makes notifyDataSetChanged keep existing pages, so a page shows its
        // old image even if the message at its position is replaced.
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Registered on every page; matrix changes from zooming or panning have no effect.
     */
    public class ImageMatrixListener implements OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rectF) {

        }
    }

    /**
     * Registered on every page; taps on the photo area do nothing here, while plain view clicks
     * still go through the click listener.
     */
    public class ImageTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    /**
     * Any single fling on a page closes the viewer through action -1; the position is passed as -1
     * because no page index is needed.
     */
    public class ImageFlingListener implements OnSingleFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (pageListener != null) {
                pageListener.onItemAction(-1, -1);

            }
            // Returning true marks the fling as consumed by this listener.
            return true;
        }

    }

}
