/*
 * Opens the text detail screen for a collected text item, passing its content, summary and
 * creation time through the holder's adapter context.
 */
package app.collect.adapter;

import android.view.View;

import com.gardevo.activity.activity_collect_detail.ActivityMyCollectTextDetail;

import app.favorite.FavoriteItem;

public class CollectTextClickListener implements View.OnClickListener {
    public final CollectAdapter.LinkViewHolder holder;
    public final FavoriteItem info;

    public CollectTextClickListener(CollectAdapter.LinkViewHolder holder, FavoriteItem info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The item's fields are read at click time, so any later changes to the item are what the
        // detail screen receives.
        ActivityMyCollectTextDetail.launchTextDetail(holder.adapter.context, info.content, info.summary, info.createTime);
    }
}
