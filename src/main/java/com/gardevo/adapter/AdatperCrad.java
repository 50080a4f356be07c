/*
 * Each entry is a colour resource id resolved with getColor and drawn into a recycled circle view
 * kept as the row's tag; position 0 ignores its entry and shows a fixed rounded drawable as its
 * background instead.
 */
package com.gardevo.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

import java.util.List;

/**
 * The card background choices, one colour circle each; the first is the default background.
 */
public class AdatperCrad extends AdapterBase<Integer> {

    public AdatperCrad(List<Integer> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageView circle;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_card_bg, null);
            circle = convertView.findViewById(R.id.circle);
            convertView.setTag(circle);
        } else {
            circle = (CircleImageView) convertView.getTag();
        }
        if (position == 0) {
            circle.setBackgroundResource(R.drawable.fillet_gray_while_radius20);
        } else {
            // The entry must be a colour resource id, not a colour value; getColor throws for an
            // id with no resource.
            circle.setImageDrawable(new ColorDrawable(parent.getContext().getResources().getColor(dataList.get(position))));
        }
        return convertView;
    }
}
