/*
 * Renders the top-level work list as two row kinds picked by WorkItem.type. Type 1 shows one
 * banner image, and any other type shows an optional title over a four-column grid of that item's
 * modules. getItemViewType, onCreateViewHolder and onBindViewHolder all branch on the same type ==
 * 1 test, which is what keeps the holder casts in onBindViewHolder valid. The items list is the
 * fragment's own works list.
 */
package app.home.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import java.util.List;
import com.bumptech.glide.Glide;

public class WorkAdapter extends RecyclerView.Adapter {

    public List<WorkItem> items;

    public WorkAdapter(List<WorkItem> receives) {
        this.items = receives;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type doubles as the view type, so any value other than 1 gets a SubListViewHolder.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WorkItem item = items.get(position);
        if(item.type == 1) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // Only the first module's icon is used; with no modules the URL stays empty.
            String url = "";
            if (item.subItems.size() > 0) {
                url = item.subItems.get(0).icon;
            }
            // error() shows to_photo_normal when the load fails.
            Glide.with(holder.itemView.getContext()).load(url).error(R.mipmap.to_photo_normal).into(viewHolder.bannerImage);
        } else {
            final SubListViewHolder viewHolder = (SubListViewHolder) holder;
            String title = items.get(position).title;
            // Null or empty titles hide the title view. It is made visible again otherwise because
            // holders are recycled between items.
            if (TextUtils.isEmpty(title)) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
            }
            viewHolder.titleView.setText(title);
            // Each bind creates a new WorkSubAdapter over the item's subItems, so a recycled
            // holder never shows the previous item's modules.
            WorkSubAdapter subAdapter = new WorkSubAdapter(items.get(position).subItems);
            viewHolder.subRecycler.setAdapter(subAdapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_banner, parent, false);
            return new BannerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_work_parent, parent, false);
            return new SubListViewHolder(view);
        }
    }

    public class BannerViewHolder extends  RecyclerView.ViewHolder {

        public ImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.item_work_banner_img);
        }
    }

    public class SubListViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView subRecycler;
        public TextView titleView;
        public SubListViewHolder(View itemView) {
            super(itemView);
            subRecycler = itemView.findViewById(R.id.itemSubRecycler);
            titleView = itemView.findViewById(R.id.itemTitle);
            // The grid layout manager is set once per holder, while the adapter is swapped on
            // every bind.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            subRecycler.setLayoutManager(layoutManager);
        }
    }

}
