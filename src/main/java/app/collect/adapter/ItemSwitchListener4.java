/*
 * Mirrors a collected text row's switch into its favorite item's checked flag, so the selection is
 * stored on the item.
 */
package app.collect.adapter;

import android.widget.CompoundButton;

import app.favorite.FavoriteItem;

public class ItemSwitchListener4 implements CompoundButton.OnCheckedChangeListener {
    public final FavoriteItem item;

    public ItemSwitchListener4(CollectAdapter.CollectTextViewHolder holder, FavoriteItem item) {

        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the item changes; no view or adapter state is touched here.
        item.checked = isChecked;
    }
}
