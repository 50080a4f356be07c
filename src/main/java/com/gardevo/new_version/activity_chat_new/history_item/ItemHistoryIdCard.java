/*
 * Shows a shared contact card. setData parses the message content as JSON and reads the friend's
 * photo, name, organisation and id from its "content" object. It loads a circular avatar, fills
 * the two text views and makes the inherited subLayout open that friend's card when tapped. If
 * anything in that path throws, the catch resets the avatar and texts and removes the listener, so
 * the row keeps nothing from an earlier bind.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.application.ConfigPath;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemHistoryIdCard extends ItemHistory {
    private TextView user_orgName;
    private TextView usre_name;
    private ImageView user_avatar;
    private LinearLayout idCardRoot;

    public ItemHistoryIdCard(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_idcard, null);
    }

    @Override
    public void initView() {
        super.initView();
        user_orgName = (TextView) itemView.findViewById(R.id.user_orgName);
        usre_name = (TextView) itemView.findViewById(R.id.usre_name);
        user_avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        idCardRoot = (LinearLayout) itemView.findViewById(R.id.idCardRoot);
    }

    @Override
    public void setData(final int position, final PIMMsgInfo info) {
        super.setData(position,info);
        try {
            String content = info.msg.getContent();
            // Content must be JSON holding an object under "content". Any failure here, including
            // a missing object, is caught below, where the views and the click listener are
            // cleared.
            JSONObject jsonObject = new JSONObject(content);
            JSONObject obj = jsonObject.optJSONObject("content");
            // The photo value is first mapped through PackHttpDown.getPhoto; the result is used as
            // the path part of the avatar URL built below.
            String path = PackHttpDown.getPhoto(obj.optString("userPhoto"));
            final String frientUserName = obj.optString("frientUserName");
            final String rootOrgName = obj.optString("rootOrgName");
            final String uId = obj.optString("frientUserId");

            // The URL is the media host, then the photo path, then the ConfigPath.avaEnd suffix,
            // joined with no separators added here.
            String url = "https://media-host.example"+path + ConfigPath.avaEnd;
            // The same default image is used as placeholder and error image, and CircleCrop makes
            // the loaded avatar round.
            Glide.with(itemView.getContext())
                    .load(url)
                    .placeholder(R.mipmap.default_man)
                    .error(R.mipmap.default_man)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(user_avatar);
            // optString returns an empty string for a missing key, so absent fields show as blank
            // rather than "null".
            usre_name.setText(""+frientUserName);
            user_orgName.setText(""+rootOrgName);
            // The listener re-reads info.msg.getContent() at click time and parses it again
            // instead of capturing the id read above.
            subLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = info.msg.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONObject obj = jsonObject.optJSONObject("content");
                        String uId = obj.optString("frientUserId");
                        // An empty friend id means the tap does nothing. Otherwise the id string
                        // is parsed to an int for AttributeCardFriendActivity.
                        if (!TextUtils.isEmpty(uId)){
                            AttributeCardFriendActivity.toUserCardFriend(itemView.getContext(), Integer.parseInt(uId), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the Glide request stops a load still in flight from later replacing the
            // default image set on the next line.
            Glide.with(itemView.getContext()).clear(user_avatar);
            user_avatar.setImageResource(R.mipmap.default_man);
            usre_name.setText("");
            user_orgName.setText("");
            // Removing the listener keeps a tap on a failed card from acting on a listener set by
            // an earlier bind.
            subLayout.setOnClickListener(null);
        }
    }
}
