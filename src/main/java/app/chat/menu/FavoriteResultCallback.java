/*
 * Reports the outcome of a favourite request with a short toast, using the holder's item view for
 * its context: code 0 shows the success text and any other code shows the failure text.
 */
package app.chat.menu;

import android.widget.Toast;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;

public class FavoriteResultCallback implements ResponseCallback {
    public final MessageViewHolder holder;

    public FavoriteResultCallback(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(BaseResponse response) {
        if (response.code == 0) {
            Toast.makeText(holder.itemView.getContext(), "收藏完成", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(holder.itemView.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
        }
    }
}
