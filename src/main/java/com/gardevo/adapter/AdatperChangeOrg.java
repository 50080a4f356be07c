/*
 * Binds each organisation to a recycled row through a ViewHolder tag, switching between two parts
 * of the row: a separator part for entries flagged isEmpty and a content part with the name and
 * the tick for all others.
 */
package com.gardevo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.util_ysy.http.search_org_list.ItemOrgRoot;

import java.util.List;

/**
 * The organisation switch pop-up: one row an organisation, ticked when it is the selected one
 * ("1"); an isEmpty entry is drawn as a blank separator.
 */
public class AdatperChangeOrg extends AdapterBase<ItemOrgRoot> {

    public AdatperChangeOrg(List<ItemOrgRoot> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_org, null);
            holder.item_change = convertView.findViewById(R.id.item_change);
            holder.img_def_select = convertView.findViewById(R.id.img_def_select);
            holder.emptyLayout = convertView.findViewById(R.id.emptyLayout);
            holder.content_layout = convertView.findViewById(R.id.content_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemOrgRoot item = dataList.get(position);
        // The tick is hidden first so a recycled row that was ticked is cleared; only the content
        // branch below can show it again.
        holder.img_def_select.setVisibility(View.GONE);
        if (item.isEmpty) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
            // Separator rows keep whatever name the recycled row held, but it sits in the hidden
            // content part.
            holder.content_layout.setVisibility(View.GONE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
            holder.content_layout.setVisibility(View.VISIBLE);
            // selected is compared as the string "1"; any other value, null included, leaves the
            // row unticked.
            if ("1".equals(item.selected)) {
                holder.img_def_select.setVisibility(View.VISIBLE);
            }
            holder.item_change.setText(item.orgName);
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_change;
        ImageView img_def_select;
        View emptyLayout;
        RelativeLayout content_layout;
    }
}
