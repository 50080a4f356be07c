/*
 * Opens a collected chat media item on tap. The item's content is parsed as JSON, and its duration
 * picks either the video player or a single-image viewer.
 */
package app.collect.adapter;

import android.view.View;

import com.gardevo.activity.ActivityPlayVideo;
import com.gardevo.activity.activity_chat_img.ActivitySingleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import app.businesscard.ServerUrls;
import app.favorite.FavoriteItem;

public class ChatMediaClickListener implements View.OnClickListener {

    public final CollectAdapter.VideoViewHolder holder;
    public final FavoriteItem item;

    public ChatMediaClickListener(CollectAdapter.VideoViewHolder holder, FavoriteItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jso = new JSONObject(item.content);
            // optInt gives 0 when "duration" is absent or not numeric, so such items take the
            // image branch; for example, duration 12 plays video and 0 shows the picture.
            int ivDuration = jso.optInt("duration");
            if (ivDuration > 0) {
                String videoPath = jso.getString("video_url");
                // The cover image path is relative, so the app host is prefixed to it; the video
                // URL is passed unchanged.
                ActivityPlayVideo.startVideo(holder.adapter.context, videoPath, ServerUrls.appHost + jso.getString("img_url"));
            } else {
                String bottomPic = ServerUrls.appHost + jso.getString("img_url");
                ActivitySingleImageView.start(holder.adapter.context, bottomPic);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
