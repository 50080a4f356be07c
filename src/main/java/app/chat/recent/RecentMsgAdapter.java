/*
 * Binds RecentMsgFragment's ChatMessage rows to views. The adapter holds the same list object that
 * the fragment clears and refills, so a notifyDataSetChanged call from the fragment is enough to
 * show a rebuilt list. Taps and long presses are handed back to the fragment's openSession and
 * showSessionMenu.
 */
package app.chat.recent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevo.R;

import app.businesscard.ChatMessage;
import app.businesscard.ServerUrls;

import java.util.List;

/**
 * Rows of the recent conversations: picture, name, last message, time, unread badge and the
 * pinned mark. A tap opens the session, a long press offers pin and delete.
 */
public class RecentMsgAdapter extends RecyclerView.Adapter<RecentMsgAdapter.SessionHolder> {
    public final RecentMsgFragment fragment;
    /**
     * This is the fragment's sessions list itself, passed in by reference rather than copied.
     */
    public List<ChatMessage> items;

    public RecentMsgAdapter(RecentMsgFragment fragment, List<ChatMessage> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @NonNull
    @Override
    public SessionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_msg, parent, false);
        return new SessionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SessionHolder holder, int position) {
        final ChatMessage msg = items.get(position);
        holder.nameText.setText(msg.displayName);
        holder.contentText.setText(msg.content);
        holder.timeText.setText(msg.timeText);
        // Counts above 99 are capped in the badge: 150 shows as 99+, 7 shows as 7, and 0 or less
        // hides the badge.
        if (msg.badgeCount > 0) {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(msg.badgeCount > 99 ? "99+" : msg.badgeCount + "");
        } else {
            holder.unreadText.setVisibility(View.GONE);
        }
        holder.topMark.setVisibility(msg.pinned ? View.VISIBLE : View.GONE);
        // Roles 101, 102 and 103 get fixed local icons. Other roles load avatarUrl through
        // ServerUrls.buildThumbUrl with Glide. Role 2 falls back to the group image and every
        // other role to the person image, both while loading and on error.
        if (msg.role == 101) {
            holder.avatar.setImageResource(R.mipmap.news_notice);
        } else if (msg.role == 102) {
            holder.avatar.setImageResource(R.mipmap.news_remind);
        } else if (msg.role == 103) {
            holder.avatar.setImageResource(R.mipmap.news_need_to_be_dealt_with);
        } else {
            int placeholder = msg.role == 2 ? R.mipmap.default_advance_group : R.mipmap.default_man;
            Glide.with(holder.avatar.getContext()).load(ServerUrls.buildThumbUrl(msg.avatarUrl))
                    .placeholder(placeholder).error(placeholder).into(holder.avatar);
        }
        // The listeners are set again on each bind and capture this row's msg, so a recycled row
        // acts on the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openSession(msg);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.showSessionMenu(msg);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SessionHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public TextView unreadText;
        public ImageView topMark;

        public SessionHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.recent_avatar);
            nameText = view.findViewById(R.id.recent_name);
            contentText = view.findViewById(R.id.recent_text);
            timeText = view.findViewById(R.id.recent_time);
            unreadText = view.findViewById(R.id.recent_unread);
            topMark = view.findViewById(R.id.recent_top);
        }
    }
}
