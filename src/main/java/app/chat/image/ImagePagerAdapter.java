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
import app.im.util.item.ItemActionListener;
import app.im.widget.photo.GestureFlingListener;
import app.im.widget.photo.MatrixChangeListener;
import app.im.widget.photo.PhotoTapListener;
import app.support.helper.outline.OutlineHelper;
import e.c.a.n.n.r;

import java.util.List;

/**
 * One page per message. Each page inflates its own view and starts its own image load. The
 * messages list is held by reference, not copied.
 */
public class ImagePagerAdapter extends d.x.a.a {
    // 图片集合
    public List<PIMMsgInfo> messages;
    public ItemActionListener pageListener;

    public ImagePagerAdapter(List<PIMMsgInfo> messages, ItemActionListener pageListener) {
        this.messages = messages;
        this.pageListener = pageListener;
    }

    /**
     * Removes the same view that was added and returned when the page was created.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int a() {
        return messages.size();
    }

    @Override
    public Object a(final ViewGroup container, final int position) {
        View view = OutlineHelper.inflate(container, R.layout.item_show_image_view, null);
        PhotoView imageView = view.findViewById(R.id.scImageView);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        Matrix imageCurrentMatrix = new Matrix();
        // pageListener may be null; taps, long presses and flings are then ignored.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageListener != null) {
                    pageListener.onItemAction(position, 0);
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pageListener != null) {
                    // Sends action -2 for the page's own position. Returning false leaves the long
                    // click unconsumed.
                    pageListener.onItemAction(position, -2);
                }
                return false;
            }
        });

        imageView.getDisplayMatrix(imageCurrentMatrix);
        MatrixChangeListener matrixChangeListener = new ImageMatrixListener();
        imageView.setOnMatrixChangeListener(matrixChangeListener);

        PhotoTapListener listener = new ImageTapListener();
        imageView.setOnPhotoTapListener(listener);

        GestureFlingListener flingListener = new ImageFlingListener();
        imageView.setOnSingleFlingListener(flingListener);

        // Position is the page index captured when the page was created. The message content must
        // not be null.
        PIMMsgInfo messageInfo = messages.get(position);
        // "location"-prefixed content is a local path, otherwise a path on the server
        String url = messageInfo.msg.content.startsWith("location")?messageInfo.msg.content.replace("location", ""):ServerUrls.appHost+messageInfo.msg.content;

        // Shown before the request starts; both callbacks below hide it again.
        progressBar.setVisibility(View.VISIBLE);
        e.c.a.i_2<Drawable> drawableImageRequest = e.c.a.b.c(container.getContext()).a(url);
        drawableImageRequest.a(new e.c.a.r.d_2() {
            @Override
            public boolean a(Object o, Object o1, e.c.a.r.h.i_2 target, e.c.a.n.a dataSource, boolean b) {
                Drawable drawable = (Drawable) o;
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean a(r exception, Object o, e.c.a.r.h.i_2 target, boolean b) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        drawableImageRequest.a(imageView);
        // Added to the container and returned as the page object, so the identity check in a(View,
        // Object) matches it.
        container.addView(view);
        return view;
    }

    @Override
    public int a(Object object) {
        return -1;
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    public class ImageMatrixListener implements MatrixChangeListener {

        @Override
        public void onMatrixChanged(RectF rectF) {

        }
    }

    public class ImageTapListener implements PhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

    /**
     * Every fling reports position -1 and action -1, whatever page it happened on, and is always
     * consumed.
     */
    public class ImageFlingListener implements GestureFlingListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (pageListener != null) {
                pageListener.onItemAction(-1, -1);

            }
            return true;
        }

    }

}
