/*
 * Builds the rows of a popup menu list from PopupMenuItem entries, each row showing a title and an
 * icon.
 */
package app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;

import app.businesscard.ServerUrls;
import app.util.ParamUtil;

import java.util.List;
import com.bumptech.glide.Glide;

public class PopupMenuAdapter extends BaseAdapter {
    public List<PopupMenuItem> items;

    public PopupMenuAdapter(List<PopupMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row; views offered for reuse are not recycled.
        View itemView = ParamUtil.inflate(viewGroup, R.layout.item_friend_pop, null);
        TextView tvName = itemView.findViewById(R.id.textView);
        ImageView iv_icon = itemView.findViewById(R.id.item_icon);
        View lineTop = itemView.findViewById(R.id.lineTop);
        PopupMenuItem item = items.get(i);
        tvName.setText(item.title);
        // Only the first row hides its top divider line, so lines appear between rows.
        if (i == 0) {
            lineTop.setVisibility(View.GONE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
        }
        // The keys "add" and "search" use bundled icons; any other key loads iconUrl through Glide
        // from ServerUrls.appHost, e.g. an iconUrl of "/a.png" is fetched from appHost followed by
        // that path.
        if (item.key.equals("add")) {
            iv_icon.setImageResource(R.mipmap.nav_add_adfriends);
        } else if (item.key.equals("search")) {
            iv_icon.setImageResource(R.mipmap.nav_add_scan);
        } else {
            Glide.with(viewGroup.getContext()).load(ServerUrls.appHost + item.iconUrl).into(iv_icon);
        }

        return itemView;
    }
}
