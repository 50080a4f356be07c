package app.chat.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;

import e.c.a.n.n.r;

public class ImageLoadListener implements e.c.a.r.d_2 {

    public final ActivitySingleImageView activity;

    public ImageLoadListener(ActivitySingleImageView activity) {
        this.activity = activity;
    }

    /**
     * Both overloads hide the progress bar and return false. A failed load therefore never leaves
     * the spinner showing.
     */
    @Override
    public boolean a(Object resource, Object model, e.c.a.r.h.i_2 target, e.c.a.n.a dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        activity.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(r exception, Object model, e.c.a.r.h.i_2 target, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        return false;
    }
}
