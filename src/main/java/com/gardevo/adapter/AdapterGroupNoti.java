package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevo.R;

import java.util.List;

/**
 * A group's notices, one text row each.
 */
public class AdapterGroupNoti extends BaseAdapter {
    private List<String> dataList;

    public AdapterGroupNoti(List<String> dataList) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_noti, null);
        }
        TextView notiContent = convertView.findViewById(R.id.notiContent);
        notiContent.setText(dataList.get(position));
        return convertView;
    }
}
