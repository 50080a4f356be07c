/*
 * Reuses the row view it is given, inflating only when there is none, and looks up the text view
 * on every bind since no holder is kept; a null notice gives an empty row.
 */
package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevo.R;

import java.util.List;

/**
 * A group's notices, one text row each.
 */
public class AdapterGroupNoti extends AdapterBase<String> {

    public AdapterGroupNoti(List<String> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_noti, null);
        }
        TextView notiContent = convertView.findViewById(R.id.notiContent);
        notiContent.setText(dataList.get(position));
        return convertView;
    }
}
