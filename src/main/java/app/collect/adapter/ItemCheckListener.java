/*
 * Writes a file row's checkbox state into its FavoriteItem's checked flag, which the next bind
 * reads back; the holder argument is not stored.
 */
package app.collect.adapter;

import android.widget.CompoundButton;

import app.favorite.FavoriteItem;

public class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavoriteItem item;

    public ItemCheckListener(CollectAdapter.FileViewHolder holder1, FavoriteItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        item.checked = b;
    }
}
