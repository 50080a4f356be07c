/*
 * Shows a short toast on the holder's context when the collect request answers: one message when
 * the response code is 0 and another for any other code.
 */
package app.chat.history.holder;

import android.widget.Toast;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;

public class CollectResultCallback implements ResponseCallback {
    public final MessageViewHolder holder;

    public CollectResultCallback(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(BaseResponse data) {
        // Only code 0 takes the first branch; every other code, including negative ones, shows the
        // second message.
        if (data.code == 0) {
            Toast.makeText(holder.itemView.getContext(), "收藏完成", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(holder.itemView.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
        }
    }
}
