/*
 * On click, starts ActivityMyDetail from the holder's item view context; while the holder is in
 * select mode the click is ignored and nothing opens.
 */
package app.chat.history.holder;

import android.content.Intent;
import android.view.View;

import com.gardevo.activity.activity_user_detail.ActivityMyDetail;

public class MyDetailClickListener implements View.OnClickListener {
    public final MessageViewHolder holder;

    public MyDetailClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.inSelectMode) {
            return;
        }
        Intent intent = new Intent(holder.itemView.getContext(), ActivityMyDetail.class);
        holder.itemView.getContext().startActivity(intent);
    }
}
