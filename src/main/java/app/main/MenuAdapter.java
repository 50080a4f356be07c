/*
 * Fills the bottom menu grid: each MenuItem becomes an icon and a label, tinted by whether it is
 * the selected tab, with unread indicators on two tabs. selectedIndex is written from outside by
 * MenuItemClickListener and MenuLoadCallback, which then call notifyDataSetChanged to redraw.
 * Counts are read from PendingCountTracker at draw time, so a redraw is needed to show new values.
 */
package app.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;

import app.util.ParamUtil;
import app.spi.menu.MenuItem;
import app.util.PendingCountTracker;

import java.util.List;
import com.bumptech.glide.Glide;

public class MenuAdapter extends BaseAdapter {
    public List<MenuItem> items;
    /**
     * Position of the highlighted tab; it starts at 0, so the first item is highlighted.
     */
    public int selectedIndex = 0;

    public MenuAdapter(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MenuItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View contentView, final ViewGroup parent) {
        ViewHolder holder = null;
        // Views are recycled: a new row is inflated and its views are cached in a ViewHolder tag
        // only when no view is offered for reuse.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = ParamUtil.inflate(parent, R.layout.item_layout_menu, parent, false);
            holder.icon = contentView.findViewById(R.id.menuImageView);
            holder.label = contentView.findViewById(R.id.menuTxtView);
            holder.badge = contentView.findViewById(R.id.msgNumb);
            holder.dot = contentView.findViewById(R.id.numPoint);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        MenuItem menuItem = items.get(pos);
        // Without an icon URL, a built-in drawable is chosen by menuCode, falling back to the
        // launcher icon for unknown codes; otherwise Glide loads the URL.
        if (TextUtils.isEmpty(menuItem.menuIcon)) {
            if (menuItem.menuCode.equals("firstPage")) {
                holder.icon.setImageResource(R.drawable.main_background);
            } else if (menuItem.menuCode.equals("addressBook")) {
                holder.icon.setImageResource(R.drawable.contact_list_background);
            } else if (menuItem.menuCode.equals("workSation")) {
                holder.icon.setImageResource(R.drawable.world_background);
            } else if (menuItem.menuCode.equals("mine")) {
                holder.icon.setImageResource(R.drawable.mine_background);
            } else if (menuItem.menuCode.equals("message")) {
                holder.icon.setImageResource(R.drawable.message_background);
            } else {
                holder.icon.setImageResource(R.mipmap.ic_launcher);
            }
        } else {
            Glide.with(parent.getContext()).load(menuItem.menuIcon).into(holder.icon);
        }

        if (selectedIndex == pos) {
            holder.label.setTextColor(parent.getResources().getColor(R.color.edtCourseColor));
            holder.icon.setSelected(true);
        } else {
            holder.icon.setSelected(false);
            holder.label.setTextColor(parent.getResources().getColor(R.color.txt_main_nor));
        }

        holder.label.setText(menuItem.menuName);
        // Both indicators are hidden first because a recycled row may still show the previous
        // item's badge or dot.
        holder.badge.setVisibility(View.GONE);
        holder.dot.setVisibility(View.GONE);
        if (menuItem.menuCode.equals("message")) {
            int totCount = PendingCountTracker.getInstance().totalCount;
            // Example: a total of 5 shows "5" in the badge, while 0 or a negative total hides it.
            if (totCount > 0) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(totCount + "");
            } else {
                holder.badge.setVisibility(View.GONE);
                holder.badge.setText(totCount + "");
            }
        } else if (menuItem.menuCode.equals("addressBook")) {
            // The address-book tab shows only an empty dot when something is pending, never a
            // count.
            if (PendingCountTracker.getInstance().pending) {
                holder.dot.setVisibility(View.VISIBLE);
                holder.dot.setText("");
            } else {
                holder.dot.setVisibility(View.GONE);
                holder.dot.setText("");
            }
        }

        return contentView;
    }

    public class ViewHolder {
        // 图标
        public ImageView icon;
        // 名称
        public TextView label;
        public TextView badge;
        public TextView dot;
    }
}
