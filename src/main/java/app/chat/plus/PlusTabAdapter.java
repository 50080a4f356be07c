/*
 * Shows a two-tab strip that highlights the selected tab with a gray background, while the other
 * tab stays on the white background color. A tap records that tab as selected, rebinds every row
 * so the highlight moves, and reports the tab's position and pageType to the listener.
 */
package app.chat.plus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;

import app.chat.send.Bounds;
import app.util.ParamUtil;
import app.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip for the plus panel. Bounds.iconRes is the icon resource id and pageType the page type
 * (1 = tools, 2 = album), matching PlusPagerAdapter.
 */
public class PlusTabAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts at 0, the tools tab, so that tab is highlighted before any tap.
     */
    public int selectedPosition = 0 ;
    public List<Bounds> items;

    public ItemActionListener listener;
    public PlusTabAdapter(Context context, ItemActionListener listener){
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        items.clear();
        Bounds more = new Bounds();
        more.iconRes = R.mipmap.icon_plus_item_more;
        more.pageType = 2;
        Bounds work = new Bounds();
        work.iconRes = R.mipmap.icon_plus_item_work;
        work.pageType = 1;
        // Added in this order so position 0 is the tools tab and position 1 the album tab, even
        // though the album Bounds is built first.
        items.add(work);
        items.add(more);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PlusTabHolder h_holder = (PlusTabHolder)holder;
        h_holder.iconView.setImageResource(items.get(position).iconRes);
        if(position==selectedPosition){
            h_holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_background));
        }else{
            h_holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_while));
        }
        h_holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener captures the bound position; since the list never changes
                // after construction, that position stays valid.
                selectedPosition = position;
                // A full refresh rebinds both the old and the new tab, so they swap backgrounds.
                notifyDataSetChanged();
                if(listener!=null){
                    // The action argument carries the pageType; for example, tapping the second
                    // tab sends (1, 2).
                    listener.onItemAction(position,items.get(position).pageType);
                }
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View rootView = ParamUtil.inflate(parent, R.layout.item_plus_item, parent, false);
        return new PlusTabHolder(rootView);
    }
    public class PlusTabHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public RelativeLayout itemLayout;
        public PlusTabHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imageView);
            itemLayout = itemView.findViewById(R.id.itemPlusLayout);
        }
    }
}
