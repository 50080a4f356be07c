/*
 * Builds each page of the plus panel from a Bounds list. Every page inflates a grid and fills it
 * with the adapter its pageType picks; any other type leaves the grid without an adapter. A click
 * on a grid item looks up the EmojiItem through the grid's adapter and passes it to the listener
 * as an ItemCallback. Pages are plain views added to and removed from the container, and each view
 * also serves as its own page key.
 */
package app.chat.plus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.gardevo.R;

import app.org.event.EventTag;
import app.chat.input.ItemCallback;
import app.chat.send.Bounds;
import app.chat.send.EmojiItem;

import app.util.ParamUtil;

import java.util.List;

/**
 * Pages of the plus panel. Each page's Bounds.pageType selects its type, and iconRes is not read here.
 */
public class PlusPagerAdapter extends PagerAdapter {
    public List<Bounds> pages;
    public Context context;
    public EventTag listener;
    public PlusPagerAdapter(Context context, List<Bounds> pages, EventTag listener) {
        this.pages = pages;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated root view itself as the page
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = ParamUtil.inflate(container, R.layout.item_chat_plus_more, null);
        GridView gridView = rootView.findViewById(R.id.gridView);
        TextView textView = rootView.findViewById(R.id.textView);
        // page type 1 holds the tool grid, type 2 the album grid
        if(pages.get(position).pageType == 1){
            gridView.setAdapter(new PlusMenuAdapter(context,listener));
        }else if(pages.get(position).pageType == 2){
            gridView.setAdapter(new AlbumGridAdapter(context));
        }
        // The label shows the page index followed by its pageType; for example, a tools page at
        // index 0 reads "0     1".
        textView.setText(position + "     " + pages.get(position).pageType);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null){
                    EmojiItem item = (EmojiItem) gridView.getAdapter().getItem(position);
                    // "camer" entries are skipped here because PlusMenuAdapter handles its camera
                    // icon itself by opening the popup. The cast holds because both grid adapters
                    // return EmojiItem from getItem.
                    if(!item.code.equals("camer"))((ItemCallback) listener).onItemSelected(item);
                }
            }
        });
        container.addView(rootView);
        return rootView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged, which
        // also creates fresh grid adapters.
        return POSITION_NONE;
    }
}
