/*
 * Handles the action codes raised by the favorites screen's item listeners and changes the shared
 * state of ActivityMyCollect accordingly. Action -3 switches the type filter and reloads the list.
 * Action 5 forwards one item through ShareMessageCache and opens the share screen. Action 3
 * records the target position and asks for confirmation, and DeleteItemConfirmListener and then
 * DeleteCallbackListener carry the delete on from there. Action 9 turns on multi-select mode,
 * which ShareSelectedClickListener later turns off.
 */
package app.collect.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.activity_collect.ActivityMyCollect;
import com.gardevo.activity.activity_share.ActivityShare;

import app.favorite.FavoriteItem;
import app.share.message.ShareMessageCache;
import app.ui.dialog.ThreeButtonDialog;
import app.listener.ItemActionListener;

/**
 * Holds no state of its own: every branch reads or writes fields of the activity.
 */
public class CollectActionListener implements ItemActionListener {
    public final ActivityMyCollect activity;

    public CollectActionListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int index, int action) {

        // Here index is the position of the tapped type tab. Index 0 passes an empty string for
        // all types, and every other index passes its type code as a string, for example index 2
        // gives FILE, so "3". An index outside 0 to 8 shows the progress dialog but loads nothing.
        if (action == -3) {
            //切换类型
            activity.showProgressDialog("");
            if (index == 0) {
                activity.loadCollects("");
            } else if (index == 1) {
                activity.loadCollects(CollectTypeAdapter.IMAGE_VIDEO + "");
            } else if (index == 2) {
                activity.loadCollects(CollectTypeAdapter.FILE + "");
            } else if (index == 3) {
                activity.loadCollects(CollectTypeAdapter.LINK + "");
            } else if (index == 4) {
                activity.loadCollects(CollectTypeAdapter.CHAT_RECORD + "");
            } else if (index == 5) {
                activity.loadCollects(CollectTypeAdapter.VOICE + "");
            } else if (index == 6) {
                activity.loadCollects(CollectTypeAdapter.LOCATION + "");
            } else if (index == 7) {
                activity.loadCollects(CollectTypeAdapter.NOTE + "");
            } else if (index == 8) {
                activity.loadCollects(CollectTypeAdapter.TYPE_OTHER + "");
            }

        } else if (action == 5) {

            //转发
            FavoriteItem favoriteMessage = activity.collects.get(index);
            // In this branch index is a position in activity.collects.
            PIMMsgInfo temp = ActivityMyCollect.buildMsgInfo(activity, favoriteMessage);

            // The cache is cleared first so that only this one item is forwarded, not items left
            // over from an earlier share.
            ShareMessageCache.getInstance().messages.clear();
            ShareMessageCache.getInstance().updateMessage(temp, true);

            Intent shareIntent = new Intent(activity, ActivityShare.class);
            shareIntent.setAction("app_share");
            activity.startActivity(shareIntent);

        } else if (action == 3) {//删除
            // The position is stored on the activity because the confirm and response callbacks
            // receive no index and read it from there.
            activity.selectedIndex = index;
            TextView msgContentView = new TextView(activity);
            msgContentView.setText(activity.getString(R.string.sureDelete));
            activity.moreDialog = new ThreeButtonDialog(activity, msgContentView, activity.getString(R.string.sure),
                    activity.getString(R.string.cancel), new DeleteItemConfirmListener(activity));
            activity.moreDialog.show();
        } else if (action == 9) {//多选
            // The adapter's editMode flag only takes effect after notifyDataSetChanged rebinds the
            // rows.
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.adapter.editMode = true;
            activity.adapter.notifyDataSetChanged();
        }

    }
}
