package com.gardevo.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list adapters' common part: one row an entry of dataList, which the caller keeps and changes.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected List<T> dataList;

    public AdapterBase(List<T> dataList) {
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
}
