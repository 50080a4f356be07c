package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;

import java.util.List;

import app.businesscard.ServerUrls;

/**
 * The "+" pop-up menu: add friend, one "create" entry a group type (its icon from the server),
 * and scan. Every row but the first has a line above it.
 */
public class AdapterFriendPop extends AdapterBase<ItemPop> {

    public AdapterFriendPop(List<ItemPop> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_pop, null);
        TextView textView = view.findViewById(R.id.textView);
        ImageView itemIcon = view.findViewById(R.id.item_icon);
        View lineTop = view.findViewById(R.id.lineTop);
        ItemPop item = dataList.get(position);
        textView.setText(item.itemName);
        lineTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if ("add".equals(item.code)) {
            itemIcon.setImageResource(R.mipmap.nav_add_adfriends);
        } else if ("search".equals(item.code)) {
            itemIcon.setImageResource(R.mipmap.nav_add_scan);
        } else {
            Glide.with(parent.getContext()).load(ServerUrls.appHost + item.leftIcon).into(itemIcon);
        }
        return view;
    }
}
