/*
 * Shows a shared web link in chat history, built from JSON content with "img", "url" and "title"
 * keys. bindMessage fills the title, shows the raw URL as the second line and loads the preview
 * image. A click on contentLayout goes through toWeb, which parses the content again and opens
 * ActivityWebTitle at that URL.
 */
package app.chat.history.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.util.ParamUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

public class ChatLinkHolder extends MessageViewHolder {
    public ImageView linkImageView;
    public TextView linkTitleView;
    public TextView linkContentView;
    public View contentLayout;

    public ChatLinkHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(final int position, final PIMMsgInfo msgInfo) {
        try {
            JSONObject contentJsonObj = new JSONObject(msgInfo.msg.content);
            String imgUrl = contentJsonObj.optString("img");
            String url = contentJsonObj.optString("url");
            String title = contentJsonObj.optString("title");
            linkTitleView.setText(title);
            // optString returns an empty string for a missing key, so an absent field leaves its
            // text view empty instead of failing the bind.
            linkContentView.setText(url);
            // icon_url_lianjie shows while the preview loads and whenever it cannot be loaded.
            Glide.with(itemView.getContext()).load(imgUrl).placeholder(R.mipmap.icon_url_lianjie)
                    .error(R.mipmap.icon_url_lianjie).into(linkImageView);
        } catch (JSONException e) {
            // On a parse failure the image falls back to the link icon. The title and URL
            // text are cleared.
            e.printStackTrace();
            linkTitleView.setText("");
            linkContentView.setText("");
            linkImageView.setImageResource(R.mipmap.icon_url_lianjie);
        }
        // The listener is set after the try block, so it is attached even when parsing failed. In
        // that case toWeb fails on the same content, logs, and opens nothing.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWeb(msgInfo);
            }
        });

    }

    private void toWeb(PIMMsgInfo msgInfo) {
        try {
            JSONObject contentJsonObj = new JSONObject(msgInfo.msg.content);
            // A missing "url" key gives an empty string here, which is passed on as is.
            ActivityWebTitle.toWeb(itemView.getContext(), contentJsonObj.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView() {
        return ParamUtil.inflate(itemView, R.layout.item_history_link, null);
    }

    @Override
    public void initContentViews() {
        linkImageView = itemView.findViewById(R.id.linkImage);
        linkTitleView = itemView.findViewById(R.id.textLinkTitle);
        linkContentView = itemView.findViewById(R.id.textLinkContent);
        contentLayout = itemView.findViewById(R.id.contentLayout);
    }
}
