/*
 * On tap, reads a shared chat record from the collected item's JSON content and opens the
 * shared-message chat screen with its inner "content" value.
 */
package app.collect.adapter;

import android.view.View;

import com.gardevo.activity.activity_sharemsg_chat_info.ActivityShareMsgChatInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.favorite.FavoriteItem;

public class ShareChatInfoClickListener implements View.OnClickListener {

    public final CollectAdapter.CollectTextViewHolder holder;
    public final FavoriteItem item;

    public ShareChatInfoClickListener(CollectAdapter.CollectTextViewHolder holder, FavoriteItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject joChatInfo = new JSONObject(item.content);
            // optString yields an empty string when "content" is missing, so the screen still
            // opens; only content that cannot be parsed skips the launch, after the trace is
            // printed.
            ActivityShareMsgChatInfo.start(holder.adapter.context, joChatInfo.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
