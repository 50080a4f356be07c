/*
 * Renders mixed search results. Each CardItem's iconRes is both the RecyclerView view type and the
 * row kind. Kind 0 is a friend row with keyword highlighting, a server avatar, and taps that open
 * a chat or a profile card. Kind 1 is a friend row with a name and a chat tap only, 2 is a section
 * heading, and 3 is a fixed entry that only shows a toast. Type 2 gets a TitleViewHolder and every
 * other type a FriendViewHolder; binding fills rows only for 0 to 3. On friend rows, subtitle
 * carries the numeric user id and detail the avatar path.
 */
package app.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.widget.CircleImageView;

import app.businesscard.CardItem;
import app.businesscard.ServerUrls;
import app.util.ParamUtil;


import java.util.List;
import com.bumptech.glide.Glide;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CardItem> items;
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Empty by default, which turns highlighting off; set it before notifying so rebinding uses
     * the new keyword.
     */
    public String keyword = "";

    public SearchResultAdapter(Activity activity, List<CardItem> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning iconRes keeps creation and binding in step, so type 2 gets the title layout
        // and the cast in onBindViewHolder matches.
        return items.get(position).iconRes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, @SuppressLint("RecyclerView") final int position) {
        if (items.get(position).iconRes == 0) {
            FriendViewHolder holder = (FriendViewHolder) holder_;
            String name = items.get(position).title;
            // Without a keyword the name is only HTML-escaped, so characters such as < in a name
            // show literally after fromHtml.
            String title = TextUtils.htmlEncode(name);
            if (!TextUtils.isEmpty(keyword)) {
                String color = "<font color='#067dff'>";
                // Every occurrence of keyword is wrapped in a blue font tag before fromHtml parses
                // the title; the text around and inside each match is HTML-escaped. The match is
                // case-sensitive.
                title = ParamUtil.highlight(name, keyword, color);
            }
            holder.nameView.setText(Html.fromHtml(title));
            // detail is a path appended to ServerUrls.appHost, and a fixed query suffix is added
            // to the request.
            String avatarUrl = ServerUrls.appHost + items.get(position).detail;
            Glide.with(activity).load(avatarUrl + "?_ps_=80_80")
                    .placeholder(R.mipmap.default_man)
                    .error(R.mipmap.default_man)
                    .into(holder.avatarView);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // subtitle is parsed as the friend id; a non-numeric value throws, and the
                        // exception is printed without opening the chat.
                        ActivityChatNew.launch(activity,
                                Integer.parseInt(items.get(position).subtitle), 1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });

            // Both branches are set because a recycled holder keeps its old visibility. With 5
            // items, only position 4 hides its divider.
            if (position == (items.size() - 1)) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }

            // Opens the friend's card for a result with request code 1000, using the same subtitle
            // id.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityAttributeCardFriend.startForResult(activity,
                            Integer.parseInt(items.get(position).subtitle), false, 1000);
                }
            });
        } else if (items.get(position).iconRes == 1) {
            FriendViewHolder holder = (FriendViewHolder) holder_;
            holder.nameView.setText(items.get(position).title);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ActivityChatNew.launch(activity,
                                Integer.parseInt(items.get(position).subtitle), 1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } else if (items.get(position).iconRes == 2) {
            // Heading rows only show the title and have no click handling.
            TitleViewHolder holder = (TitleViewHolder) holder_;
            holder.titleView.setText(items.get(position).title);
        } else if (items.get(position).iconRes == 3) {
            FriendViewHolder holder = (FriendViewHolder) holder_;
            holder.nameView.setText(items.get(position).title);
            // Uses a local icon instead of a network avatar.
            holder.avatarView.setImageResource(R.mipmap.ic_secretary);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, activity.getString(R.string.jqqd), Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any view type other than 2 gets the friend layout, including 0, 1 and 3.
        if (viewType == 2) {
            itemView = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.item_search_result_friend, parent, false);
            return new FriendViewHolder(itemView);
        }
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public RelativeLayout itemLayout;
        public View lineView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            lineView = itemView.findViewById(R.id.item_line);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Headings reuse the name id inside item_title.
            titleView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
