/*
 * Grid adapter for one section's HomeModule list. Each cell shows the module's name and icon, and
 * tapping it opens the module's url through ActivityWebTitle. The list is the section's subItems,
 * passed in again by WorkAdapter on every bind.
 */
package app.home.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.home.HomeModule;

import java.util.List;
import com.bumptech.glide.Glide;

public class WorkSubAdapter extends RecyclerView.Adapter {

    public List<HomeModule> items;

    public WorkSubAdapter(List<HomeModule> nos) {
        this.items = nos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
        viewHolder.nameView.setText(items.get(position).name);
        Glide.with(viewHolder.itemView.getContext())
                .load(items.get(position).icon).error(R.mipmap.launch).into(viewHolder.imageView);
        // A new listener is set on every bind, so a recycled cell opens the url of the position it
        // now shows, read from items at tap time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = items.get(position).url;
                ActivityWebTitle.toWebTitle(viewHolder.itemView.getContext(), url, "");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated against the parent but not attached, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_work_sub, parent, false);
        return new SubItemViewHolder(view);
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView imageView;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.itemName);
            imageView = itemView.findViewById(R.id.itemImg);
        }
    }
}
