/*
 * Backs a list with the choices of a web page's select element, one system single-line row per
 * ItemWebSelect showing its value; positions double as item ids.
 */
package com.gardevo.activity.activity_web.web_inter.ja_result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per choice of the page's select list, showing its value.
 */
public class AdpterItemSelect extends BaseAdapter {
    public Context context;
    public List<ItemWebSelect> items;

    public AdpterItemSelect(Context context, List<ItemWebSelect> items) {
        this.context = context;
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; each call then just resets the text of
        // text1, which the cast expects to be a TextView in simple_list_item_1.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).value);
        return convertView;
    }
}
