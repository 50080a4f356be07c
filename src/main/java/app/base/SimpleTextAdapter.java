/*
 * Lists plain strings, one adapter_pop_base row per string, and getView reuses recycled rows. The
 * items list is read on every call, so callers that change it must notify the adapter afterwards.
 */
package app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevo.R;

import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {

    public List<String> items;

    public SimpleTextAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The TextView is stored as the row's tag on first inflation, so a recycled row skips
        // findViewById.
        TextView holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pop_base, null);
            holder = (TextView) convertView.findViewById(R.id.pop_base_item);
            convertView.setTag(holder);
        } else {
            holder = (TextView) convertView.getTag();
        }
        holder.setText(items.get(position));
        return convertView;
    }
}
