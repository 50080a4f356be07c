/*
 * Renders a shared web-link message as a card that opens the link's "toUrl" in a web page activity
 * when tapped. bindMessage parses the message content as JSON and fills the title, introduction
 * and icon from its nested "content" object. initContentViews must have looked up the views from
 * the layout inflated by createContentView before binding.
 */
package app.chat.history.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

/**
 * 网页会话的 view holder
 */
public class LinkHolder extends MessageViewHolder {

    public ImageView linkImage;
    public TextView linkTitle;
    public TextView linkIntro;

    public LinkHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(int position, final PIMMsgInfo info) {
        try {
            JSONObject jsonObject = new JSONObject(info.msg.content);
            JSONObject content = jsonObject.optJSONObject("content");
            // A missing or non-object "content" falls back to an empty object, so every optString
            // below yields "" and the card shows blank text instead of failing.
            if (content == null) {
                content = new JSONObject();
            }
            String title = content.optString("title");
            String introduction = content.optString("introduction");
            final String toUrl = content.optString("toUrl");
            String msgIcon = content.optString("msgIcon");
            linkTitle.setText(title);
            linkIntro.setText(introduction);
            Glide.with(this.itemView.getContext()).load(msgIcon).into(this.linkImage);
            this.subContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the list is in selection mode.
                    if (inSelectMode) {
                        return;
                    }
                    ActivityWebTitle.toWebTitle(LinkHolder.this.itemView.getContext(), toUrl, "");
                }
            });
        } catch (JSONException e) {
            // If the outer content is malformed JSON, the views keep their previous text and click
            // listener.
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_chat_work, null);
    }

    @Override
    public void initContentViews() {
        // The layout reuses file-card ids: fileImage, fileName and fileSize hold the icon, title
        // and introduction.
        linkImage = (ImageView) itemView.findViewById(R.id.fileImage);
        linkTitle = (TextView) itemView.findViewById(R.id.fileName);
        linkIntro = (TextView) itemView.findViewById(R.id.fileSize);
    }
}
