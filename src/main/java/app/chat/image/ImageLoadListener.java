/*
 * Glide request listener for ActivitySingleImageView that hides the activity's progress bar once a
 * load ends, whether it succeeded or failed.
 */
package app.chat.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;

public class ImageLoadListener implements RequestListener {

    public final ActivitySingleImageView activity;

    public ImageLoadListener(ActivitySingleImageView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        activity.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to set the resource on the target itself; true would
        // mean this listener took over that step.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        // Returning false leaves Glide's own failure handling in place for the target.
        return false;
    }
}
