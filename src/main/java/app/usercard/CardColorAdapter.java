/*
 * Supplies the circles of a card colour picker: seven colour resources with one view per entry,
 * where the first position is drawn as a default background instead of a colour. getItem and
 * getItemId both return the position itself.
 */
package app.usercard;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CardColorAdapter extends BaseAdapter {
    public List<Integer> colorIds;

    public CardColorAdapter() {
        colorIds = new ArrayList<>();
        colorIds.clear();
        colorIds.add(R.color.card_01);
        colorIds.add(R.color.card_02);
        colorIds.add(R.color.card_03);
        colorIds.add(R.color.card_04);
        colorIds.add(R.color.card_05);
        colorIds.add(R.color.card_06);
        colorIds.add(R.color.card_07);
    }

    @Override
    public int getCount() {
        return colorIds.size();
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
        CircleImageView view;
        if (convertView == null) {
            // The circle view is kept in the tag, so recycled rows skip findViewById.
            convertView = View.inflate(parent.getContext(), R.layout.item_card_bg, null);
            view = convertView.findViewById(R.id.circle);
            convertView.setTag(view);
        } else {
            view = (CircleImageView) convertView.getTag();
        }
        // the first entry is the default card background
        if (position == 0) {
            view.setImageDrawable(null);
            view.setBackgroundResource(R.drawable.fillet_gray_while_radius20);
        } else {
            view.setBackgroundResource(0);
            // Positions 1 to 6 map to card_02 through card_07, so card_01 at index 0 is never
            // drawn as a colour.
            view.setImageDrawable(new ColorDrawable(parent.getContext().getResources().getColor(colorIds.get(position))));
        }
        return convertView;
    }
}
