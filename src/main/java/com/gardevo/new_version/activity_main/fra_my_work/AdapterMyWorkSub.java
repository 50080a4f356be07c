/*
 * Fills one section's grid with cells built from ItemWorkInfo entries: each cell shows the entry's
 * title and icon, falling back to the launcher image when loading fails, and a tap opens the
 * entry's url in ActivityWebTitle with an empty title. AdapterMyWork creates one instance per
 * section bind and passes it that section's subList.
 */
package com.gardevo.new_version.activity_main.fra_my_work;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.new_version.activity_web.ActivityWebTitle;
import com.gardevo.util_ysy.http.work_info.ItemWorkInfo;

import java.util.List;

public class AdapterMyWorkSub extends RecyclerView.Adapter {
    private List<ItemWorkInfo> dataList;
    public AdapterMyWorkSub(List<ItemWorkInfo> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_work_sub, parent, false);
        return new HolderWork(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HolderWork hWork = (HolderWork)holder;
        hWork.itemName.setText(dataList.get(position).title);
        Glide.with(hWork.itemView.getContext()).load(dataList.get(position).icon).error(R.mipmap.launch).into(hWork.itemImg);
        // The listener keeps the position given to this bind and reads the url only on tap, so it
        // opens whatever entry sits at that index when clicked.
        hWork.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityWebTitle.toWebTitle(hWork.itemView.getContext(), dataList.get(position).url, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HolderWork extends RecyclerView.ViewHolder{
        TextView itemName;
        ImageView itemImg;
        public HolderWork(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.itemName);
            itemImg = (ImageView)view.findViewById(R.id.itemImg);
        }
    }

}
