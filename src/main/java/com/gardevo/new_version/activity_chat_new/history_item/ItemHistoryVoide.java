/*
 * Shows one video message row as a rounded thumbnail in a fixed 90 by 160 dp frame with a duration
 * label. Tapping the thumbnail opens ActivityPlayVideo with the video path and the thumbnail path.
 * Message content is either a plain server path or a JSON object whose "snapshoot" and "video"
 * keys give the thumbnail and the video. The two path helpers each parse it on their own and fall
 * back to the raw content.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.ActivityPlayVideo;
import com.gardevo.application.ConfigPath;
import app.util.DensityUtil;
import com.gardevo.widget.RoundedCornersTransform;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemHistoryVoide extends ItemHistory{
    private ImageView imageVideo;
    private TextView video_time;
    private RelativeLayout layoutVideo;
    RequestOptions options;
    public ItemHistoryVoide(View itemView) {
        super(itemView);
        // The request options are built once per holder and reused on every bind, with a 5 dp
        // corner radius and all four corner flags set to true.
        RoundedCornersTransform transform = new RoundedCornersTransform(itemView.getContext(), DensityUtil.dp2px(itemView.getContext(), 5));
        transform.setNeedCorner(true, true, true, true);
        options = new RequestOptions().transform(transform);
    }

    @Override
    public View contentView() {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_voide, null);
        // Children are looked up on the freshly inflated view, because setData uses these fields
        // right after.
        imageVideo = view.findViewById(R.id.imageVideo);
        video_time = view.findViewById(R.id.video_time);
        layoutVideo = view.findViewById(R.id.layoutVideo);
        return view;
    }

    @Override
    public void setData(int position, PIMMsgInfo info) {
        super.setData(position, info);
        // The frame size is set again on each bind, so it does not depend on the message a
        // recycled row showed before.
        layoutVideo.getLayoutParams().width = DensityUtil.dp2px(itemView.getContext(), 90);
        layoutVideo.getLayoutParams().height = DensityUtil.dp2px(itemView.getContext(), 160);
        // Here the duration goes to changeTime, which reads it as whole seconds.
        video_time.setText(changeTime(info.msg.duration));
        String pathVideo = getVideoImgPath(info.msg.content);
        Glide.with(itemView.getContext()).load(pathVideo).apply(options).into(imageVideo);
        imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPlayVideo.startVideo(itemView.getContext(), getVideoPath(info.msg.content) , pathVideo);
            }
        });
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds, joined as HH:MM.SS with a dot
     * before the seconds. 3725 gives hour 1, min 2, second 5, so "01:02.05"; hours above 99 print
     * more digits.
     */
    public String changeTime(int time){//秒转化时分秒
        String by = "";
        int hour = time / (60*60);
        int min = (time - hour*60*60) / 60;
        int second = time - (hour*60*60) - (min*60);
        if(hour > 9){
            by = hour + ":" ;
        }else{
            by = "0"+hour + ":";
        }
        if(min > 9){
            by = by + min + "." ;
        }else{
            by = by  + "0"+ min + ".";
        }
        if(second > 9){
            by = by  + second ;
        }else{
            by = by  + "0" +second ;
        }
        return by;
    }

    public String getVideoImgPath(String video){
        String path = "https://files.example" + video;
        try {
            // Only text framed by braces is parsed as JSON. Otherwise, or when parsing throws, the
            // server base plus the raw content is returned.
            if(video.startsWith("{") && video.endsWith("}")){
                JSONObject jsonObject = new JSONObject(video);
                String img = jsonObject.optString("snapshoot");
                // An empty or missing snapshoot falls back to the video value, which is placed
                // under ConfigPath.video. Either value that starts with "location" is a local path
                // and loses only that prefix.
                if(TextUtils.isEmpty(img)){
                    img = jsonObject.optString("video");
                    if(img.startsWith("location")){
                        path = img.substring("location".length());
                    }else{
                        path = "https://files.example" + ConfigPath.video + img;
                    }
                }else{
                    if(img.startsWith("location")){
                        path = img.substring("location".length());
                    }else{
                        path = "https://files.example" + img;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return path;
    }

    public String getVideoPath(String video){
        try {
            // optString gives an empty string when "video" is missing, and that empty string is
            // what the player receives; a plain path is returned unchanged.
            if(video.startsWith("{") && video.endsWith("}")){
                JSONObject jsonObject = new JSONObject(video);
                video = jsonObject.optString("video");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return video;
    }
}
