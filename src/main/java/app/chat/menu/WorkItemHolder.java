/*
 * Renders a link card with an icon, a title and an introduction taken from the nested "content"
 * object of the message JSON, and opens the linked page in a web screen on tap. createContentView
 * caches the three views that bindData fills.
 */
package app.chat.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.util.ParamUtil;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkItemHolder extends MessageViewHolder {

    public ImageView image;
    /**
     * title and intro are bound to the layout's fileName and fileSize views.
     */
    public TextView title, intro;

    public WorkItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(MsgInfo msg, int position) {
        try {
            String content = msg.content;
            JSONObject jsonObject = new JSONObject(content);
            // getJSONObject throws when "content" is absent; the catch then leaves the views and
            // click listener from any earlier bind in place.
            JSONObject jsonObject1 = jsonObject.getJSONObject("content");
            String title = jsonObject1.optString("title");
            String introduction = jsonObject1.optString("introduction");
            final String toUrl = jsonObject1.optString("toUrl");
            final String msgIcon = jsonObject1.optString("msgIcon");
            this.title.setText(title);
            this.intro.setText(introduction);
            // msgIcon is loaded as given, with no appHost prefix.
            Glide.with(itemView.getContext()).load(msgIcon).into(image);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityWebTitle.toWebTitle(itemView.getContext(), toUrl, "");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createContentView() {
        View view = ParamUtil.inflate(itemView, R.layout.item_share_item_work, null);
        image = view.findViewById(R.id.fileImage);
        title = view.findViewById(R.id.fileName);
        intro = view.findViewById(R.id.fileSize);
        return view;
    }
}
