/*
 * Shows a contact card message as a circular avatar loaded with Glide, the friend's name and
 * organization, and a tap that opens that friend's card screen. bindData parses the content JSON
 * and its nested "content" object. createContentView inflates the card layout and fills the avatar
 * and text fields that bindData needs, so it must run first.
 */
package app.chat.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

import api.base.BaseResponse;
import app.businesscard.ServerUrls;

import app.util.ParamUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardHolder extends MessageViewHolder {

    public IdCardHolder(View itemView) {
        super(itemView);
    }
    /**
     * Set by createContentView and null until it runs.
     */
    public TextView userName,orgName;
    public ImageView avatar;

    @Override
    public void bindData(final MsgInfo msg, int position) {
        // Any failure while parsing or loading is caught here. A malformed card then resets the
        // views and clears the click listener.
        try {
            String content = msg.getContent();//json格式
            JSONObject object = new JSONObject(content);
            JSONObject object1 = object.optJSONObject("content");
            // If the JSON has no "content" object, object1 is null and this call throws a
            // NullPointerException, which the catch below handles like a parse error.
            String userPhoto = BaseResponse.extractSmallFilePath(object1.optString("userPhoto"));
            // The server path from extractSmallFilePath is joined to appHost and given a fixed
            // query string for the avatar request.
            userPhoto = ServerUrls.appHost+userPhoto+"?_ps_=80_80";
            String frientUserName = object1.optString("frientUserName");
            String rootOrgName = object1.optString("rootOrgName");
            String frientUserId = object1.optString("frientUserId");

            // The same default_man image shows while loading and again if the load fails.
            RequestBuilder requestManager = Glide.with(itemView.getContext()).load(userPhoto).placeholder(R.mipmap.default_man).error(R.mipmap.default_man);
            requestManager.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatar);
            // Concatenating with "" keeps the text a String; optString already returns an empty
            // string for missing keys.
            userName.setText(""+frientUserName);
            orgName.setText(""+rootOrgName);

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content is parsed again on tap instead of reusing the values from bind,
                    // so the id comes from msg as it is at click time.
                    String content = msg.getContent();
                    try {
                        JSONObject object = new JSONObject(content);
                        JSONObject object1 = object.optJSONObject("content");
                        String frientUserId = object1.optString("frientUserId");
                        // An empty id skips navigation; a non-empty one must be a decimal integer
                        // for parseInt.
                        if (!TextUtils.isEmpty(frientUserId)) {
                            ActivityAttributeCardFriend.start(itemView.getContext(), Integer.parseInt(frientUserId), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the Glide request first stops an earlier load from replacing the default
            // image set next.
            Glide.with(itemView.getContext()).clear(avatar);
            avatar.setImageResource(R.mipmap.default_man);
            userName.setText("");
            orgName.setText("");
            contentLayout.setOnClickListener(null);
        }
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_idcard, null);
        avatar = (ImageView)view.findViewById(R.id.user_avatar);
        userName = (TextView)view.findViewById(R.id.usre_name);
        orgName = (TextView)view.findViewById(R.id.user_orgName);
        return view;
    }

}
