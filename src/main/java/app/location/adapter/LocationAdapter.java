/*
 * Backs a list of OrgNode rows, each shown as a single text item with its orgName. The list is
 * held by reference, so changes to items appear after notifyDataSetChanged.
 */
package app.location.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevo.R;

import app.orgTree.OrgNode;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    /**
     * The list is shared, not copied: getCount and getView read it on each call.
     */
    public List<OrgNode> items;

    public LocationAdapter(List<OrgNode> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return  position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The TextView is kept as the row's tag, so a recycled row skips findViewById.
        TextView textView;
        if(convertView == null){
            // Inflating with a null parent means the layout params from the row's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_map, null);
            textView = (TextView) convertView.findViewById(R.id.item_change);
            convertView.setTag(textView);
        }else{
            textView = (TextView) convertView.getTag();
        }
        textView.setText(items.get(position).orgName);
        return convertView;
    }
}
