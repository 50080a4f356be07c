/*
 * List adapter that draws FriendEntry rows from items using the item_search_item layout. Row views
 * are recycled through a ViewHolder kept in each view's tag. Because of that, every visible field
 * is set on each call rather than only when the view is created.
 */
package app.friend.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;

import app.listener.ItemActionListener;
import app.util.StringHelper;

import java.util.List;

public class FriendSearchAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    public List<FriendEntry> items;

    public FriendSearchAdapter(List<FriendEntry> item, ItemActionListener listener){
        items = item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches its entry only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            view = StringHelper.inflate(parent, R.layout.item_search_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.userName);
            holder.remarkView = (TextView) view.findViewById(R.id.remark);
            holder.iconView = (ImageView) view.findViewById(R.id.userIconLeft);
            holder.lineView = view.findViewById(R.id.view_line);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        FriendEntry item = items.get(position);


        // The divider is hidden on the last row only. For 3 items, positions 0 and 1 show it and
        // position 2 hides it. Both branches are needed because a recycled view may carry the
        // other state.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // A null or empty remark hides the field. A non-empty one makes it visible again
        // explicitly, since the view may come from a row where it was hidden.
        if (TextUtils.isEmpty(item.remark)) {
            holder.remarkView.setVisibility(View.GONE);
        } else {
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText(item.remark);
        }
        // Prefixing "" turns a null name into the text "null" rather than passing null to setText.
        holder.nameView.setText("" + item.name);
        holder.iconView.setImageResource(item.avatarRes);

        return view;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView remarkView;
        public ImageView iconView;
        public View lineView;
    }
}
