/*
 * Binds recent contacts, each a ChatMessage, into the rows of the share list. Every row shows the
 * contact's display name and a circle-cropped avatar that Glide loads from a thumbnail URL. A tap
 * on a row goes to the ItemActionListener with the row position and action id 0, and the
 * fragment's listener uses that position to pick the share target.
 */
package app.share.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardevo.R;

import app.businesscard.ChatMessage;
import app.businesscard.ServerUrls;
import app.listener.ItemActionListener;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

/**
 * 分享好友列表适配器
 */
public class FriendShareAdapter extends RecyclerView.Adapter {

    /**
     * Held as given, not copied, so its order is the row order and the index the click listener
     * reports.
     */
    public List<ChatMessage> items;
    public ItemActionListener listener;

    public FriendShareAdapter(List<ChatMessage> items, ItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        UserViewHolder holder = (UserViewHolder) viewHolder;
        ChatMessage msg = items.get(position);

        holder.bind(msg);
        // The position is captured when the row is bound. With a null listener, taps on the row do
        // nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;

        public UserViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.userName);
            avatarView = view.findViewById(R.id.userIconLeft);
        }

        /**
         * Role 2 rows get the group placeholder and all other roles get the default person
         * placeholder. The same image shows while loading and when the load fails.
         */
        void bind(ChatMessage msg) {
            if (msg.role == 2) {
                Glide.with(itemView.getContext())
                        .load(ServerUrls.buildThumbUrl(msg.avatarUrl))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.default_advance_group)
                        .error(R.mipmap.default_advance_group)
                        .into(avatarView);
            } else {
                Glide.with(itemView.getContext())
                        .load(ServerUrls.buildThumbUrl(msg.avatarUrl))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.default_man)
                        .error(R.mipmap.default_man)
                        .into(avatarView);
            }

            nameView.setText(msg.displayName);
        }
    }
}
