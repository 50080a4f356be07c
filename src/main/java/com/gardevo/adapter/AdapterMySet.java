/*
 * Binds each entry's name and optional icon to a recycled row, keeping the row's two views in a
 * ViewHolder stored as its tag so findViewById only runs when a row is first inflated.
 */
package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;

import java.util.List;

/**
 * The settings pop-up of a card: one row an entry, its name and, when it has one, its icon.
 */
public class AdapterMySet extends AdapterBase<ItemMySet> {

    public AdapterMySet(List<ItemMySet> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout_ attributes are not applied by
            // this call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_set, null);
            holder.userIconLeft = convertView.findViewById(R.id.userIconLeft);
            holder.userName = convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemMySet item = dataList.get(position);
        // An iconResource of 0 means no icon, so setImageResource is skipped for it.
        if (item.iconResource != 0) {
            holder.userIconLeft.setImageResource(item.iconResource);
        }
        holder.userName.setText(item.itemName);
        return convertView;
    }

    class ViewHolder {
        ImageView userIconLeft;
        TextView userName;
    }
}
