/*
 * Feeds the avatar preview grid in ActivityCreateGroup, reading its list by reference so the
 * activity can refresh it in place. Each cell loads an image from a fixed prefix, the stored path
 * and ConfigPath.avaEnd, and falls back to default_man on error.
 */
package com.gardevo.new_version.create_group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;

import java.util.List;

public class AdatperSelectUser extends BaseAdapter {
    private List<String> dataUrl;
    /**
     * Side length in pixels for each cell; 0 keeps the size set in the layout.
     */
    private int imageWhile = 0;

    public AdatperSelectUser(List<String> dataUrl) {
        this.dataUrl = dataUrl;
    }

    @Override
    public int getCount() {
        return dataUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView item_info_product_img;
        // A new view stores its ImageView in the tag, so a reused view skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_group_user, null);
            item_info_product_img = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(item_info_product_img);
        } else {
            item_info_product_img = (ImageView) convertView.getTag();
        }

        // Width and height are both set, giving square cells; e.g. a 600 px grid with 3 columns
        // gets 200 px images.
        if (imageWhile != 0) {
            item_info_product_img.getLayoutParams().width = imageWhile;
            item_info_product_img.getLayoutParams().height = imageWhile;
        }

        Glide.with(parent.getContext())
                .load("https://app.example" + dataUrl.get(position) + ConfigPath.avaEnd)
                .error( R.mipmap.default_man).into(item_info_product_img);
        return convertView;
    }

    /**
     * ActivityCreateGroup calls this before notifyDataSetChanged, so the next getView calls use
     * the new size.
     */
    public void setImgWi(int wi) {
        imageWhile = wi;
    }
}
