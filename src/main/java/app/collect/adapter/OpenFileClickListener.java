/*
 * On a file-row tap, wraps the favorite's raw content in a new MsgInfo, setting only content, and
 * hands it to ActivityFileOpen.openFromMessage with the adapter context reached through the
 * holder's outer field.
 */
package app.collect.adapter;

import android.view.View;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.activity.ActivityFileOpen;

import app.favorite.FavoriteItem;

public class OpenFileClickListener implements View.OnClickListener {
    public final CollectAdapter.FileViewHolder holder;
    public final FavoriteItem item;

    public OpenFileClickListener(CollectAdapter.FileViewHolder holder, FavoriteItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.content = item.content;

        ActivityFileOpen.openFromMessage(holder.outer.context, msgInfo);
    }
}
