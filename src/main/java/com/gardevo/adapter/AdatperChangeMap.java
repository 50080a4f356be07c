/*
 * Fills one text row an entry from orgName, inflating a row only when none is given to reuse and
 * keeping its TextView itself as the row's tag in place of a holder object.
 */
package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;

import java.util.List;

/**
 * The choice of map app to navigate with: one text row an entry, its name in orgName.
 */
public class AdatperChangeMap extends AdapterBase<ItemOrgRoot> {

    public AdatperChangeMap(List<ItemOrgRoot> dataList) {
        super(dataList);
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
        // A null orgName leaves the row's text empty.
        textView.setText(dataList.get(position).orgName);
        return convertView;
    }
}
