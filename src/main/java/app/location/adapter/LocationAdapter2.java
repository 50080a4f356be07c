/*
 * Adapts a list of CardLocation entries to a ListView-style widget, showing each entry's label and
 * description, with a check icon on the row whose index equals selectedPosition. getView reuses
 * row views through a ViewHolder kept in each view's tag.
 */
package app.location.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;

import app.businesscard.CardLocation;

import app.util.ParamUtil;

import java.util.List;

public class LocationAdapter2 extends BaseAdapter {
    /**
     * Index of the row that shows the icon. It starts at 0, so the first row is marked at first,
     * and rows only pick up a new value when getView binds them again.
     */
    public  int selectedPosition = 0;//选中的位置
    public List<CardLocation> items;
    public LocationAdapter2(List<CardLocation> items){
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the CardLocation, so callers read the data from items.
        return position;
    }

    @Override
    public long getItemId(int position) {
       return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
       View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = ParamUtil.inflate(parent, R.layout.item_map_location, null);
            viewHolder.descriptionText = (TextView) view.findViewById(R.id.item_change);
            viewHolder.selectedIcon = (ImageView) view.findViewById(R.id.selected);
            viewHolder.nameText = (TextView) view.findViewById(R.id.item_name);
            view.setTag(viewHolder);
        }else {
            view=convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
            viewHolder.descriptionText.setText(items.get(position).getDescription());
            viewHolder.nameText.setText(items.get(position).label);
            // Both branches are needed because a recycled row keeps the icon visibility it had for
            // its previous position.
            if (selectedPosition == position) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            return view;
    }
    public class ViewHolder {
        public TextView nameText;
        public TextView descriptionText;
        public ImageView selectedIcon;

    }
}
