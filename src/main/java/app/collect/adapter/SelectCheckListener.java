/*
 * Copies each checkbox change into the item's checked flag. ShareSelectedClickListener later scans
 * that flag to build the batch share.
 */
package app.collect.adapter;

import android.widget.CompoundButton;

import app.favorite.FavoriteItem;

public class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavoriteItem message;

    public SelectCheckListener(CollectAdapter.VoiceViewHolder holder, FavoriteItem message) {
        this.message = message;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag lives on the item, not the view, so it survives row recycling.
        message.checked = isChecked;
    }
}
