/*
 * Shows a video message as a thumbnail with a formatted duration, and starts the video player on
 * tap. The content is either a plain server path or a JSON object with "snapshoot" and "video"
 * fields. bindData derives one image URL from it, and the click handler passes that URL to the
 * player along with the video path.
 */
package app.chat.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.ActivityPlayVideo;

import app.businesscard.ServerUrls;

import app.util.ParamUtil;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoItemHolder extends MessageViewHolder {

    public ImageView thumbnail;
    public TextView time;

    public VideoItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final MsgInfo msg, int position) {
        // duration is split into hours, minutes and seconds; 3725 gives 1, 2 and 5, shown as
        // "01:02.05".
        int hour = msg.duration / 3600;
        int minute = (msg.duration - hour * 60 * 60) / 60;
        int second = msg.duration - hour * 60 * 60 - minute * 60;
        String hourStr;
        String minuteStr;
        String secondStr;
        // Each part below 10 gets a leading zero; an hour count of 100 or more prints all its
        // digits.
        if (hour > 9) {
            hourStr = hour + ":";
        } else {
            hourStr = "0" + hour + ":";
        }
        if (minute > 9) {
            minuteStr = hourStr + minute + ".";
        } else {
            minuteStr = hourStr + "0" + minute + ".";
        }
        if (second > 9) {
            secondStr = minuteStr + second;
        } else {
            secondStr = minuteStr + "0" + second;
        }
        time.setText(secondStr);
        final String content = msg.content;
        // This is the default for non-JSON content, which is treated as a server path under
        // appHost.
        String imageUrl = ServerUrls.appHost + content;
        try {
            // Only content wrapped in braces is parsed; anything else keeps the default URL.
            if (content.startsWith("{") && content.endsWith("}")) {
            JSONObject object = new JSONObject(content);
                String snapshoot = object.optString("snapshoot");
                // With no snapshot, the video path itself is used: a "location" prefix is stripped
                // to give a local path, and otherwise it is requested through appHost +
                // "/video?file=".
                if(TextUtils.isEmpty(snapshoot)){
                    String video = object.optString("video");
                    if (video.startsWith("location")) {
                        imageUrl = video.substring("location".length());
                    } else {
                        imageUrl = ServerUrls.appHost + "/video?file=" + video;
                    }
                }else{
                    if (snapshoot.startsWith("location")) {
                        imageUrl = snapshoot.substring("location".length());
                    } else {
                        imageUrl = ServerUrls.appHost + snapshoot;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Glide.with(itemView.getContext()).load(imageUrl).into(thumbnail);
        // Copied to a final local so the click listener can capture the URL computed for this
        // bind.
        final String url = imageUrl;
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videopath = content;
                try {
                    // For JSON content the player gets the "video" field; plain content is passed
                    // through unchanged.
                    if (videopath.startsWith("{") && videopath.endsWith("}")) {
                        JSONObject jsonObject = new JSONObject(videopath);
                        String video = jsonObject.optString("video");
                        videopath = video;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActivityPlayVideo.startVideo(itemView.getContext(), videopath, url);
            }
        });

    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_voide, null);
        thumbnail = view.findViewById(R.id.imageVideo);
        time = view.findViewById(R.id.videoTime);
        return view;
    }

}
