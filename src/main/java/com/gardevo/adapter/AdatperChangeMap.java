package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;

import java.util.List;

/**
 * The choice of map app to navigate with: one text row an entry, its name in orgName.
 */
public class AdatperChangeMap extends BaseAdapter {
    private List<ItemOrgRoot> dataList;

    public AdatperChangeMap(List<ItemOrgRoot> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_map, null);
            textView = convertView.findViewById(R.id.item_change);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(dataList.get(position).orgName);
        return convertView;
    }
}
