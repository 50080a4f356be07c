/*
 * Draws FriendInfo rows for the search screen from item_search_user, rebinding recycled views
 * through a ViewHolder kept in each view's tag. Each row shows the name with the current keyword
 * highlighted, the orgName, and an avatar loaded with Glide that falls back to default_man. The
 * add button reports its row to the listener as onItemAction(position, 1).
 */
package app.friend.search;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

import app.friend.FriendInfo;
import app.listener.ItemActionListener;
import app.util.StringHelper;

import java.util.List;

/**
 * 好友数据适配器
 */
public class UserSearchAdapter extends BaseAdapter {

    /**
     * SearchClickListener sets this before each search; while it is empty, names are shown without
     * highlighting.
     */
    public String keyword = "";

    public List<FriendInfo> users;
    public ItemActionListener listener;

    public UserSearchAdapter(List<FriendInfo> item, ItemActionListener it){
        users = item;
        listener = it;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();

            view = StringHelper.inflate(parent, R.layout.item_search_user, null);
            holder.userIdView = (TextView) view.findViewById(R.id.userUseId);
            holder.nameView = (TextView) view.findViewById(R.id.userName);
            holder.addButton = (TextView) view.findViewById(R.id.btn_add);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.userIconLeft);
            holder.lineView = view.findViewById(R.id.item_line);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        FriendInfo item = users.get(position);

        if (position == users.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // htmlEncode escapes characters such as < and &, so Html.fromHtml shows the name literally
        // instead of reading it as markup.
        String name = TextUtils.htmlEncode(item.userName);
        if(!TextUtils.isEmpty(keyword)){
            // With a keyword, the name comes from StringHelper.highlight using the given font tag,
            // and Html.fromHtml renders that tag as colour.
            name = StringHelper.highlight(item.userName, keyword, "<font  color='#067dff'>");
        }
        holder.nameView.setText(Html.fromHtml(name));

        holder.userIdView.setText(StringHelper.newBuilder("").append(item.orgName).toString());

        RequestManager manager = Glide.with(parent.getContext());
        RequestBuilder imageRequest = StringHelper.loadImage(users.get(position).userPhotoUrl, manager, R.mipmap.default_man);
        ((RequestBuilder) imageRequest.error(R.mipmap.default_man)).into(holder.avatarView);

        // A new listener is set on every bind so that a recycled button reports the position of
        // its current row, not the row it was first created for.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing.
                if(listener != null){
                    listener.onItemAction(position,1);
                }
            }
        });


        return view;
    }

    public class ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView userIdView;
        public TextView addButton;
        public View lineView;

    }
}
