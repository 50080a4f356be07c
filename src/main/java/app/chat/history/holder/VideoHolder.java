/*
 * Shows a video message as a rounded cover image with a duration label, and opens the video player
 * when the cover is tapped. The constructor builds one set of Glide options that every bind
 * reuses. bindMessage formats the duration, derives the cover URL from content that is either a
 * plain path or a JSON object, and wires the click and long-click handlers. createContentView
 * finds the cover and duration views, so it must run before binding.
 */
package app.chat.history.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.ActivityPlayVideo;

import app.image.ImageLoadOptions;
import app.util.DensityUtil;
import app.businesscard.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

/**
 * 视频会话的 item holder
 */
public class VideoHolder extends MessageViewHolder {

    public Context context;
    public ImageView videoCover;
    public TextView durationText;

    public RequestOptions imageOptions;


    public VideoHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Corners are rounded by 5dp converted to pixels, and covers are cropped to fill. They are
        // kept out of the memory cache but cached on disk.
        int radius = DensityUtil.dpToPx(itemView.getContext(), 5f);
        ImageLoadOptions loadOptions = new ImageLoadOptions(itemView.getContext(), radius);
        loadOptions.roundCorners = true;
        loadOptions.centerCrop = true;
        loadOptions.skipMemoryCache = true;
        loadOptions.diskCache = true;
        imageOptions = new RequestOptions().transform(loadOptions);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo info) {
        int h, m, s;
        // Treats duration as seconds and pads each part to two digits as "HH:MM.SS". For example,
        // 3725 gives h=1, m=(3725-3600)/60=2 and s=5, which prints "01:02.05".
        h = info.msg.duration / 3600;
        m = (info.msg.duration - h * 60 * 60) / 60;
        s = info.msg.duration - h * 60 * 60 - m * 60;
        String temp = "";
        if (h > 9) {
            temp = h + ":";
        } else {
            temp = "0" + h + ":";
        }
        if (m > 9) {
            temp = temp + m + ".";
        } else {
            temp += "0" + m + ".";
        }
        if (s > 9) {
            temp = temp + s;
        } else {
            temp += "0" + s;
        }
        this.durationText.setText(temp);

        LogUtil.i("znh_chat_video", info.msg.content);

        String file = info.msg.content;
        // When the content is not JSON, it is a server-relative path appended to the app host.
        String coverUrl = ServerUrls.appHost + file;
        try {
            // A non-empty "snapshoot" is the cover. Otherwise the "video" field is served through
            // the host's "/video?file=" endpoint. A value starting with "location" is a local path
            // once that prefix is removed, so "location/x.jpg" becomes "/x.jpg".
            if (file.startsWith("{") && file.endsWith("}")) {
                JSONObject content = new JSONObject(file);
                String video = content.optString("snapshoot");
                if (TextUtils.isEmpty(video)) {
                    video = content.optString("video");
                    if (video.startsWith("location")) {
                        coverUrl = video.substring("location".length());
                    } else {
                        coverUrl = ServerUrls.appHost + "/video?file=" + video;
                    }
                } else {
                    if (video.startsWith("location")) {
                        coverUrl = video.substring("location".length());
                    } else {
                        coverUrl = ServerUrls.appHost + video;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure keeps the default host-plus-content URL.
            e.printStackTrace();
        }
        Glide.with(itemView.getContext()).load(coverUrl).apply(imageOptions).into(this.videoCover);

        // Copied to a final local so the anonymous listener can capture it.
        final String finalCoverUrl = coverUrl;
        this.videoCover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (inSelectMode) {
                    return;
                }
                // The player receives the raw video reference plus the resolved cover URL.
                ActivityPlayVideo.startVideo(context, getReturnVideo(info.msg.content), finalCoverUrl);
            }
        });

        videoCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click handler does not also fire.
                showLongClickMenu(subContainer, info, position, false);
                return true;
            }
        });
    }

    /**
     * Returns the "video" field for content wrapped in braces, which is "" if that field is
     * absent. Otherwise, or on a parse failure, the content comes back unchanged.
     */
    private String getReturnVideo(String file) {
        try {
            if (file.startsWith("{") && file.endsWith("}")) {
                JSONObject content = new JSONObject(file);
                return content.optString("video");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_voide, null);
        videoCover = (ImageView) contentView.findViewById(R.id.imageVideo);
        durationText = (TextView) contentView.findViewById(R.id.video_time);
        return contentView;
    }
}
