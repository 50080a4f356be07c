/*
 * Shows an image message as a picture loaded with Glide and opens the full-screen photo viewer on
 * tap, using the same URL rule for both. createContentView caches the image view that bindData
 * loads into.
 */
package app.chat.menu;

import android.view.View;
import android.widget.ImageView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_show_photo.PhotoViewActivity;

import app.businesscard.ServerUrls;

import app.util.ParamUtil;
import com.bumptech.glide.Glide;

public class ImageItemHolder extends MessageViewHolder {

    public ImageView image;

    public ImageItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(final MsgInfo msg, int position) {
        // Content is a server path appended to appHost. When it starts with "location", that
        // prefix is removed and the rest is used as is, e.g. "location/sdcard/a.jpg" becomes
        // "/sdcard/a.jpg".
        String imageUrl = ServerUrls.appHost+msg.content;
        if(msg.content.startsWith("location")){
            imageUrl = msg.content.substring("location".length());
        }
        // A loading image shows while the request runs, and an error image replaces it if loading
        // fails.
        Glide.with(itemView.getContext()).load(imageUrl).placeholder(R.mipmap.img_loading_pro).error(R.mipmap.img_loading_err).into(image);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed from msg inside the click, giving the same URL the thumbnail used for
                // this message.
                String imageUrl = ServerUrls.appHost+msg.content;
                if(msg.content.startsWith("location")){
                    imageUrl = msg.content.substring("location".length());
                }
                PhotoViewActivity.start(itemView.getContext(), imageUrl);
            }
        });
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_image, null);
        // magImage must exist in the layout, or image stays null.
        image = view.findViewById(R.id.magImage);
        return view;
    }

}
