/*
 * Feeds a ListView with PopupItem rows, each an icon and a title from item_my_set. getView
 * inflates a row only when no recycled view is passed in. It keeps the found views in a
 * PopupViewHolder stored as the view's tag, so reused rows skip findViewById.
 */
package app.chat.setdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;

import app.util.ParamUtil;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    public List<PopupItem> items;

    public PopupMenuAdapter(List<PopupItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the PopupItem; code that needs the item reads items
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        if (convertView == null) {
            convertView = ParamUtil.inflateItem(parent, R.layout.item_my_set, null);

            holder = new PopupViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.userIconLeft);
            holder.nameText = convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag();
        }

        PopupItem item = items.get(position);
        int iconResId = item.iconRes;
        // An iconRes of 0 leaves the ImageView as it was, so a reused row keeps its previous
        // image.
        if (iconResId != 0) {
            holder.iconView.setImageResource(iconResId);
        }
        holder.nameText.setText(item.title);

        return convertView;
    }

    public class PopupViewHolder {
        //显示左边的图标ImageView
        public ImageView iconView;
        //显示名字的TextView
        public TextView nameText;
    }
}
