/*
 * Shows a contact-card message in chat history. The message content is parsed as JSON, and its
 * nested "content" object supplies the avatar path, the name, the organisation name and a user id.
 * bindMessage fills the circle-cropped avatar and the two text views. It then sets a click
 * listener on subContainer that parses the content again when tapped and opens
 * ActivityAttributeCardFriend for that id. initContentViews must have filled the view fields
 * before bindMessage runs, because binding writes straight into them.
 */
package app.chat.history.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

import api.base.BaseResponse;
import app.businesscard.ServerUrls;
import app.util.ParamUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class ChatIdCardHolder extends MessageViewHolder {
    /**
     * These view references are filled by initContentViews and are written on every bind.
     */
    public ImageView avatarView;
    public TextView userNameView;
    public TextView orgNameView;
    public LinearLayout idCardRoot;

    public ChatIdCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo msgInfo) {
        // Any failure in here is only logged, and the steps after it are skipped. This includes a
        // missing "content" object, where optJSONObject returns null. The views below and the
        // click listener are then cleared for this bind.
        try {
            String content = msgInfo.msg.getContent();
            JSONObject jsonContent = new JSONObject(content);
            JSONObject entityObj = jsonContent.optJSONObject("content");
            // optString yields an empty string, never null, when a key is missing. The photo path
            // is reduced by BaseResponse.extractSmallFilePath and then turned into a thumbnail URL
            // by ServerUrls.buildThumbUrl below.
            String userPhoto = BaseResponse.extractSmallFilePath(entityObj.optString("userPhoto"));
            String frientUserName = entityObj.optString("frientUserName");
            String rootOrgName = entityObj.optString("rootOrgName");
            String frientUserId = entityObj.optString("frientUserId");

            // default_man shows while the load runs and again if it fails. CircleCrop crops the
            // bitmap to a circle.
            Glide.with(itemView.getContext()).load(ServerUrls.buildThumbUrl(userPhoto)).placeholder(R.mipmap.default_man)
                    .error(R.mipmap.default_man).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
            userNameView.setText("" + frientUserName);
            orgNameView.setText("" + rootOrgName);

            // The listener reads msgInfo again at tap time instead of reusing the values above. It
            // does nothing while inSelectMode is set, so taps in selection mode never open the
            // card screen.
            subContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inSelectMode) {
                        return;
                    }
                    String content = msgInfo.msg.getContent();
                    try {
                        JSONObject jsonContent = new JSONObject(content);
                        JSONObject entityObj = jsonContent.optJSONObject("content");
                        String frientUserId = entityObj.optString("frientUserId");
                        // An empty id skips navigation. Otherwise the id string is parsed as an
                        // int for ActivityAttributeCardFriend.start.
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
            // Clearing the Glide request stops a load started for an earlier message on this
            // recycled row from replacing the default image.
            Glide.with(itemView.getContext()).clear(avatarView);
            avatarView.setImageResource(R.mipmap.default_man);
            userNameView.setText("");
            orgNameView.setText("");
            subContainer.setOnClickListener(null);
        }
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_history_idcard, null);
    }

    @Override
    public void initContentViews() {
        orgNameView = (TextView) itemView.findViewById(R.id.user_orgName);
        userNameView = (TextView) itemView.findViewById(R.id.usre_name);
        avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
        idCardRoot = (LinearLayout) itemView.findViewById(R.id.idCardRoot);
    }

}
