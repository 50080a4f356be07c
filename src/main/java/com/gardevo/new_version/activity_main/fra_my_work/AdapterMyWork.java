/*
 * Renders the work screen as a vertical list of two row kinds chosen by each ItemWork's type: type
 * 1 rows show a single banner image, and every other type shows an optional title above a
 * four-column grid filled by AdapterMyWorkSub. getItemViewType hands the item's type to
 * onCreateViewHolder, which picks the layout and holder. onBindViewHolder then casts the holder on
 * the same type test, so the two checks must stay in step.
 */
package com.gardevo.new_version.activity_main.fra_my_work;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;

import java.util.List;

/**
 * Keeps the caller's list reference, so the owner's later changes show up once it calls a notify
 * method.
 */
public class AdapterMyWork extends RecyclerView.Adapter {
    private List<ItemWork> dataList;
    public AdapterMyWork(List<ItemWork> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_banner, parent, false);
            return new HolderBanner(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_work_parent, parent, false);
            return new HolderWork(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemWork work = dataList.get(position);
        if (work.type == 1) {
            HolderBanner banner = (HolderBanner)holder;
            String icon = "";
            // Guards get(0) against an empty subList; in that case the icon stays an empty string
            // and the error image is set on failure.
            if (work.subList.size()>0) {
                icon = work.subList.get(0).icon;
            }
            Glide.with(holder.itemView.getContext()).load(icon).error(R.mipmap.to_photo_normal)
                    .into(banner.item_work_banner_img);
        }else {
            final HolderWork holderWork = (HolderWork)holder;
            final String title = dataList.get(position).title;
            // Hides the title when the section has none so it takes no space; setText still runs
            // so a reused holder never keeps an older title.
            if (TextUtils.isEmpty(title)) {
                holderWork.itemTitle.setVisibility(View.GONE);
            }else {
                holderWork.itemTitle.setVisibility(View.VISIBLE);
            }
            holderWork.itemTitle.setText(title);
            // A new inner adapter is made on every bind, so a recycled holder always shows this
            // row's entries.
            holderWork.itemSubRecycler.setAdapter(new AdapterMyWorkSub(dataList.get(position).subList));

        }


    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HolderWork extends RecyclerView.ViewHolder{
        RecyclerView itemSubRecycler;
        TextView itemTitle;
        public HolderWork(View view) {
            super(view);
            itemSubRecycler = (RecyclerView)view.findViewById(R.id.itemSubRecycler);
            itemTitle = (TextView) view.findViewById(R.id.itemTitle);

            // The four-column grid manager is set once per holder here rather than on every bind.
            itemSubRecycler.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        }
    }

    public class HolderBanner extends RecyclerView.ViewHolder{
        ImageView item_work_banner_img;
        public HolderBanner(View view) {
            super(view);
            item_work_banner_img = (ImageView) view.findViewById(R.id.item_work_banner_img);
        }
    }

}
