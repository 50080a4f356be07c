/*
 * Opens the voice detail screen for a favorited voice item. It reads the url and the duration from
 * the item's JSON content and converts the duration from milliseconds to seconds. It also passes
 * on the item's summary and createTime.
 */
package app.collect.adapter;

import android.view.View;

import app.favorite.FavoriteItem;

import com.gardevo.activity.activity_collect_detail.ActivityMyCollectVoiceDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePlayClickListener implements View.OnClickListener {
    public final FavoriteItem message;
    public final CollectAdapter.VoiceViewHolder owner;

    public VoicePlayClickListener(CollectAdapter.VoiceViewHolder holder, FavoriteItem message) {
        owner = holder;
        this.message = message;

    }

    @Override
    public void onClick(View v) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String duration = jsonObject.optString("duration");

        // The duration string is read as milliseconds, for example "4500" becomes 4.5.
        float time = Float.parseFloat(duration) / 1000.0F;

        // The context comes from the adapter that owns the row's view holder.
        ActivityMyCollectVoiceDetail.launchVoiceDetail(owner.adapter.context, jsonObject.optString("url"),
                time, message.summary, message.createTime);

    }
}
