/*
 * Shows chat messages as item_search_msg rows, each with a display name, a summary and a round
 * Glide avatar. onCreateViewHolder inflates a row and caches its three views in a
 * SearchMsgViewHolder. onBindViewHolder fills them from the ChatMessage at that position. A tap on
 * the row opens ActivityChatNew for that message's session and role.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;

import app.businesscard.ChatMessage;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class SearchMsgAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count and bind, so callers that change its contents must notify the adapter.
     */
    public List<ChatMessage> items;

    public SearchMsgAdapter(List<ChatMessage> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        final ChatMessage item = items.get(position);
        // The cast holds because onCreateViewHolder only creates SearchMsgViewHolder.
        final SearchMsgViewHolder holder = (SearchMsgViewHolder) holder_;
        holder.nameView.setText(item.displayName);
        holder.summaryView.setText(item.getSummary());
        // role 2 gets the group placeholder avatar and every other type the default person
        // avatar. Both branches use the same load chain; only the fallback drawable differs.
        if(item.role==2) {
            // Glide.with ties the request to the row's context. The placeholder shows while
            // loading, the error image if the load fails, and CircleCrop crops the bitmap to a
            // circle.
            RequestManager requestManager = Glide.with(holder.itemView.getContext());
            requestManager.load(item.avatarUrl).placeholder(R.mipmap.default_advance_group)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.default_advance_group)
                    .into(holder.avatarView);
        }else{
            RequestManager requestManager = Glide.with(holder.itemView.getContext());
            requestManager.load(item.avatarUrl).placeholder(R.mipmap.default_man)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.default_man)
                    .into(holder.avatarView);
        }

        // Replaced on each bind and capturing this bind's item, so a recycled row opens the
        // message it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = holder.itemView.getContext();
                ActivityChatNew.launch(context, item.sessionId, item.role);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false keeps the layout's params without adding the
        // view; RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_search_msg, parent, false);
        return new SearchMsgViewHolder(itemView);
    }

    public class SearchMsgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView summaryView;
        public ImageView avatarView;

        public SearchMsgViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            summaryView = (TextView) itemView.findViewById(R.id.text);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
