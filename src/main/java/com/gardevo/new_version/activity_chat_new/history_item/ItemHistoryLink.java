/*
 * Shows a link message as a fixed link icon, without displaying anything from the message content.
 * initView finds the icon view. setData runs the base binding and then sets the icon image.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;

public class ItemHistoryLink extends ItemHistory {
    private ImageView linkImage;
    public ItemHistoryLink(View itemView) {
        super(itemView);
    }

    @Override
    public View contentView() {
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_history_link, null);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        linkImage = itemView.findViewById(R.id.linkImage);
    }

    @Override
    public void setData(int position, PIMMsgInfo info) {
        super.setData(position,info);
        linkImage.setImageResource(R.mipmap.icon_url_lianjie);
        // Setting a listener makes the icon clickable, so taps on it are taken by the icon and not
        // passed to the views beneath.
        linkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
