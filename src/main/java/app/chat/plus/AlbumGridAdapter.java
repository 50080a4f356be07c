/*
 * Builds a grid of album entries from the shared EmojiCatalog singleton: each WorkItem's
 * sub-modules become one EmojiItem, and a fixed "more" entry is appended last. The constructor
 * registers with the catalog through a listener that holds the adapter only weakly. When the
 * catalog signals a change, the list is rebuilt and the grid redrawn, as long as the adapter is
 * still alive. getView reuses rows through AlbumItemHolder, which loads either the local "more"
 * icon or the remote icon path with Glide.
 */
package app.chat.plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.chat.send.EmojiCatalog;
import app.chat.send.EmojiItem;
import app.home.banner.WorkItem;
import app.util.DensityUtil;
import app.listener.ItemActionListener;
import app.home.HomeModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class AlbumGridAdapter extends BaseAdapter {
    public List<EmojiItem> items;
    public Context context;
    public AlbumGridAdapter(Context context){
        this.context = context;
        this.items = new ArrayList<EmojiItem>();
        // Registering replaces whatever listener the catalog held before, so only the most
        // recently built adapter receives updates.
        EmojiCatalog.getInstance().listener = weakListener(this);
        refreshItems();
    }

    /**
     * Wrapping the adapter in a WeakReference keeps the long-lived catalog singleton from holding
     * on to a discarded adapter and its Context; once the adapter is collected, callbacks do
     * nothing.
     */
    private static ItemActionListener weakListener(AlbumGridAdapter adapter){
        final WeakReference<AlbumGridAdapter> ref = new WeakReference<AlbumGridAdapter>(adapter);
        return new ItemActionListener() {
            @Override
            public void onItemAction(int position, int action) {
                AlbumGridAdapter target = ref.get();
                if (target != null) {
                    // The position and action arguments are not read; any action triggers a full
                    // rebuild followed by a redraw.
                    target.refreshItems();
                    target.notifyDataSetChanged();
                }
            }
        };
    }

    public final void refreshItems(){
        // The list is rebuilt from scratch on every call, so it mirrors the catalog's current
        // contents; with an empty catalog it holds only the "more" entry.
        items.clear();
        for (int i=0;i<EmojiCatalog.getInstance().items.size();i++){
            WorkItem item = EmojiCatalog.getInstance().items.get(i);
            for(int s=0;s<item.subItems.size();s++){
                HomeModule module = item.subItems.get(s);
                EmojiItem emoji = new EmojiItem();
                emoji.title = module.name;
                // The module url and icon are carried in code and path, and count is left unset
                // for these entries.
                emoji.code = module.url;
                emoji.path = module.icon;
                items.add(emoji);
            }
        }
        // Added after the loop, so the "more" entry is always the final cell; its count field
        // carries a mipmap resource id rather than a quantity.
        EmojiItem emoji = new EmojiItem();
        emoji.title = PJIMApplication.getAppString(R.string.morechat);
        emoji.code = "more";
        emoji.count = R.mipmap.icon_chat_album;
        items.add(emoji);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemHolder holder ;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate( R.layout.item_fra_plus_add,null);
            holder = new AlbumItemHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_imageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.itemTxt);
            convertView.setTag(holder);
        }else{
            holder = (AlbumItemHolder)convertView.getTag();
        }
        EmojiItem item = items.get(position);
        holder.setData(item);
        holder.titleView.setText(item.title);
        return convertView;

    }

    public class AlbumItemHolder{
        public TextView titleView;
        public ImageView iconView;

        public void setData(EmojiItem item){
            // the "more" entry shows a local icon, the others load their icon path
            if(item.code =="more"){
                // Padding is reset here because a recycled row may still carry the 5dp padding set
                // for a remote icon.
                iconView.setPadding(0,0,0,0);
                // The resource id is boxed so Glide loads it as a drawable resource, and the same
                // id also serves as the error image.
                Glide.with(context).load(Integer.valueOf(item.count)).error(item.count).into(iconView);
            }else {
                // If a remote icon fails to load, the launch image is shown instead.
                Glide.with(context).load(item.path).error(R.mipmap.launch).into(iconView);
                iconView.setPadding(DensityUtil.dpToPx(context, 5.0F), DensityUtil.dpToPx(context, 5.0F), DensityUtil.dpToPx(context, 5.0F), DensityUtil.dpToPx(context, 5.0F));
            }
        }
    }

}
