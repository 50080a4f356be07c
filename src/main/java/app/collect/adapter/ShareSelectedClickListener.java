/*
 * Forwards every checked favorite. It clears ShareMessageCache, converts each item whose checked
 * flag is set and adds it to the cache, opens the share screen if at least one item was added, and
 * then leaves multi-select mode whatever the count.
 */
package app.collect.adapter;

import android.content.Intent;
import android.view.View;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.activity.activity_share.ActivityShare;

import app.favorite.FavoriteItem;
import app.share.message.ShareMessageCache;

public class ShareSelectedClickListener implements View.OnClickListener {
    public final ActivityMyCollect activity;

    public ShareSelectedClickListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Clearing first keeps items from an earlier share out of this batch.
        ShareMessageCache.getInstance().messages.clear();

        int selectedCount = 0;
        for (int i = 0; i < activity.collects.size(); i++) {

            // Items are added in list order, for example checked rows 0 and 2 give two cached
            // messages in that order.
            if (activity.collects.get(i).checked) {

                selectedCount++;

                FavoriteItem favoriteMessage = activity.collects.get(i);

                PIMMsgInfo temp = ActivityMyCollect.buildMsgInfo(activity, favoriteMessage);

                ShareMessageCache.getInstance().updateMessage(temp, true);

            }

        }

        // With nothing checked, no screen opens and the cache stays empty.
        if (selectedCount > 0) {

            Intent shareIntent = new Intent(activity, ActivityShare.class);
            shareIntent.setAction("app_share");
            activity.startActivity(shareIntent);

        }

        // This runs on every click, so pressing share always ends edit mode. The checked flags
        // themselves are not reset here.
        activity.shareLayout.setVisibility(View.GONE);

        CollectAdapter adapter = activity.adapter;
        adapter.editMode = false;
        adapter.notifyDataSetChanged();

    }
}
