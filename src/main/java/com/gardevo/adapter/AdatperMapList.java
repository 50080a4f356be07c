/*
 * Binds each place to a recycled row through a ViewHolder tag, its name in item_name and its
 * description in item_change, and ticks the row whose position equals selectPosition; itemClick
 * changes that position and redraws the list.
 */
package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.entity.MyLocationInfo;

import java.util.List;

/**
 * Places near a position: name and address, the chosen one ticked. itemClick(-1) ticks none.
 */
public class AdatperMapList extends AdapterBase<MyLocationInfo> {
    /**
     * Starts at 0, so the first place is ticked before any choice.
     */
    private int selectPosition = 0;

    public AdatperMapList(List<MyLocationInfo> dataList) {
        super(dataList);
    }

    public void itemClick(int position) {
        selectPosition = position;
        // Redraws all rows so the old tick goes and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_location, null);
            holder.item_change = convertView.findViewById(R.id.item_change);
            holder.selected = convertView.findViewById(R.id.selected);
            holder.item_name = convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyLocationInfo info = dataList.get(position);
        holder.item_change.setText(info.getDescription());
        holder.item_name.setText(info.name);
        // Set both ways on every bind, since a recycled row may carry the tick of another
        // position.
        holder.selected.setVisibility(selectPosition == position ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView item_change;
        ImageView selected;
        TextView item_name;
    }
}
