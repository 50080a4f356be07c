/*
 * Shows a grid of Label icons from a list supplied by the caller, one ImageView per cell, and
 * reuses inflated cells through the view tag. A Label whose name is null or empty renders as the
 * placeholder empty image.
 */
package app.chat.plus;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gardevo.R;

import app.chat.send.Label;

import app.util.ParamUtil;

import java.util.List;

public class EmojiDetailAdapter2 extends BaseAdapter {
    public List<Label> items;
    @Override
    public int getCount() {
        return items.size();
    }

    public EmojiDetailAdapter2(List<Label> items){
        this.items = items;
    }
    @Override
    public Object getItem(int position) {
        // Returns null here and id 0 below for every position, so callers cannot look up a Label
        // through the adapter and must read items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView;
        if(convertView == null){
            convertView = ParamUtil.inflate(parent, R.layout.layout_emoj_detail, null);
            iconView = convertView.findViewById(R.id.imageViewEmoj);
            // FIT_CENTER is set once at inflation, and recycled cells keep it.
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(iconView);
        }else{
            iconView = (ImageView)convertView.getTag();
        }
        // entries without a name are shown as empty slots
        if (TextUtils.isEmpty(items.get(position).name)) {
            iconView.setImageResource(R.mipmap.image_empty);
        }else{
            // For named labels, iconRes holds the drawable resource id.
            iconView.setImageResource(items.get(position).iconRes);
        }
        iconView.setTag(items.get(position).name);
        return convertView;
    }
}
