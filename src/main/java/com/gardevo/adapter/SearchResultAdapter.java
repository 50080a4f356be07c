/*
 * Shows search results in a RecyclerView as one flat list of SearchResult entries, each carrying
 * its own view type. Title rows use the item_title layout, and friend, group and chat room rows
 * share the friend result layout and holder. Friend rows highlight searchKey in the name through
 * changeKey, load the avatar with Glide, and open a chat or the user card on tap. Group rows start
 * a chat screen for the group, and chat room rows show a fixed icon and a toast. searchKey is
 * shared state, read only when a row is bound.
 */
package com.gardevo.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.SearchResult;
import com.gardevo.new_version.activity_chat_new.ActivityChatNew;
import com.gardevo.widget.CircleImageView;

import java.util.List;

import app.util.ParamUtil;

/**
 * 搜索结果的adapter
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int FRIEND = 0;	// 朋友
    public static final int GROUP = 1;	// 群
    public static final int TITLE = 2;	// 页面标题
    public static final int CHAT_ROOM = 3; // 聊天室
    /**
     * Read by changeKey each time a friend row is bound, so a new key shows only on rows bound
     * after the change; an empty key turns highlighting off.
     */
    public String searchKey = "";	// 关键字

    private LayoutInflater inflater;
    private Activity context;
    private List<SearchResult> searchResultList;

    public SearchResultAdapter(Activity context, List<SearchResult> searchResultList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.searchResultList = searchResultList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TITLE gets its own layout; every other type value, known or not, gets the shared
        // result layout and holder.
        if (viewType == TITLE) {
            View view = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleHolder(view);
        }
        View view = inflater.inflate(R.layout.item_search_result_friend, parent, false);
        return new SearchResultHolder(view);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch picks the row's type from its entity, so a type outside the four constants
        // gets a holder but is left unbound.
        if (getItemViewType(position) == FRIEND) {
            final SearchResultHolder resultHolder = (SearchResultHolder) holder;
            // Only friend names pass through changeKey and Html.fromHtml, so only they are escaped
            // and highlighted; the other row types set the name as plain text.
            resultHolder.tv_name.setText(Html.fromHtml(changeKey(searchResultList.get(position).getName())));
            // The entity's avatar value is a path appended to a fixed host, and ConfigPath.avaEnd
            // is appended after it when loading; the default image covers both loading and
            // failure.
            String avaPath = "https://app.chat-service.example" + searchResultList.get(position).getAvatar();
            LogUtil.i("znh_search", avaPath);
            Glide.with(context).load(avaPath + ConfigPath.avaEnd)
                    .placeholder(R.mipmap.default_man).error(R.mipmap.default_man).into(resultHolder.avatar);
            resultHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A userId that is not an integer throws NumberFormatException here, which
                        // is caught and printed, so the tap does nothing.
                        ActivityChatNew.startChat(context, Integer.parseInt(searchResultList.get(position).userId), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Holders are recycled, so the divider is set both ways on every bind; in a list of 3
            // only position 2 hides it.
            if (position == searchResultList.size()-1){
                resultHolder.item_line.setVisibility(View.GONE);
            } else {
                resultHolder.item_line.setVisibility(View.VISIBLE);
            }
            // Tapping the avatar opens the user card, while tapping the rest of the row opens the
            // chat.
            resultHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttributeCardFriendActivity.toUserCardFriend(context, Integer.parseInt(searchResultList.get(position).userId), false, 1000);
                }
            });
        } else if (getItemViewType(position) == GROUP) {
            SearchResultHolder resultHolder = (SearchResultHolder) holder;
            resultHolder.tv_name.setText(searchResultList.get(position).getName());
            resultHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Group chats start the ActivityChatNew from the activity.activity_chat_new
                    // package, not the one used for friends, and mark it with the type extra
                    // "group".
                    Intent intent = new Intent(context, com.gardevo.activity.activity_chat_new.ActivityChatNew.class);
                    intent.putExtra("name", searchResultList.get(position).getName());
                    intent.putExtra("id", searchResultList.get(position).getName());
                    intent.putExtra("type", "group");
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == TITLE) {
            ((TitleHolder)holder).tv_name.setText(searchResultList.get(position).getName());
        } else if (getItemViewType(position) == CHAT_ROOM) {
            final SearchResultHolder resultHolder = (SearchResultHolder) holder;
            resultHolder.tv_name.setText(searchResultList.get(position).getName());
            // Chat room rows always show the fixed secretary icon instead of loading an avatar.
            resultHolder.avatar.setImageResource(R.mipmap.ic_secretary);
            resultHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 将文本中的关键字改变颜色
     */
    private String changeKey(String name) {
        // An empty key must return early, since an empty match would never advance the
        // highlight loop. Matching is case-sensitive and covers every occurrence: name
        // "Anna" with key "n" gives "A<font color='#067dff'>n</font><font
        // color='#067dff'>n</font>a". The text around and inside each match is HTML-escaped.
        if (TextUtils.isEmpty(searchKey)) {
            return TextUtils.htmlEncode(name);
        }
        return ParamUtil.highlight(name, searchKey, "<font color='#067dff'>");
    }

    /**
     * The constants above must match the values that SearchResult entries return, since the
     * adapter takes the type straight from the entity.
     */
    @Override
    public int getItemViewType(int position) {
        return searchResultList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return searchResultList.size();
    }

    class SearchResultHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView tv_name;
        public RelativeLayout item_layout;
        View item_line;

        public SearchResultHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            item_line = itemView.findViewById(R.id.item_line);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
