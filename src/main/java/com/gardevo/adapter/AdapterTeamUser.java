/*
 * Lays the members out as tiles, all from one layout, with one or two extra tiles after them,
 * their number set by editable. onBindViewHolder picks the tile kind from the position alone: the
 * invite and delete tiles report their taps to the InterItemClick with kinds 1 and 2, while a
 * member tile opens that member's card itself.
 */
package com.gardevo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.inter.InterItemClick;
import com.gardevo.util_ysy.http.team_user_list.ItemTeamUser;
import com.gardevo.widget.CircleImageView;

import java.util.List;

/**
 * The members of a chat or group as tiles. After the members come an invite tile (type 1) and,
 * when not editable, a delete tile (type 2); a member tile opens that member's card.
 */
public class AdapterTeamUser extends RecyclerView.Adapter<AdapterTeamUser.UserHolder> {
    private Context context;
    private List<ItemTeamUser> dataList;
    private boolean editable;
    private InterItemClick itemClick;
    private int id;
    private int createId;

    public AdapterTeamUser(Context context, List<ItemTeamUser> dataList, boolean editable, InterItemClick itemClick) {
        this.context = context;
        this.dataList = dataList;
        this.editable = editable;
        this.itemClick = itemClick;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    @Override
    public int getItemCount() {
        // With 3 members: 4 tiles when editable (invite at position 3), 5 when not (invite at 3,
        // delete at 4).
        return editable ? dataList.size() + 1 : dataList.size() + 2;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every tile uses the same layout and onBindViewHolder sets what it
        // shows.
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_team_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, final int position) {
        // Stops any pending photo load on this reused tile, so a member's photo cannot arrive
        // after the tile has become the invite or delete tile.
        Glide.with(context).clear(holder.imageUser);
        if (position == dataList.size()) {
            holder.imageUser.setImageResource(R.mipmap.icon_team_add);
            holder.userName.setText(context.getString(R.string.invatial));
            // Only the image takes taps, not the name below it.
            holder.imageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position here equals dataList.size(), so the receiver gets the member count
                    // along with kind 1.
                    itemClick.clickPos(position, 1);
                }
            });
        } else if (position == dataList.size() + 1) {
            holder.imageUser.setImageResource(R.mipmap.icon_team_delete);
            holder.userName.setText(context.getString(R.string.delete));
            holder.imageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position here is dataList.size() + 1.
                    itemClick.clickPos(position, 2);
                }
            });
        } else {
            final ItemTeamUser user = dataList.get(position);
            Glide.with(context).load(user.userPhoto).placeholder(R.mipmap.default_man)
                    .error(R.mipmap.default_man).into(holder.imageUser);
            // An empty or null nickname falls back to userName.
            holder.userName.setText(TextUtils.isEmpty(user.nickName) ? user.userName : user.nickName);
            holder.imageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // userId is a string; a null or non-numeric one throws, is printed, and
                        // the tap opens nothing.
                        ActivityAttributeCardFriend.start(context, Integer.parseInt(user.userId), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    class UserHolder extends RecyclerView.ViewHolder {
        CircleImageView imageUser;
        TextView userName;

        UserHolder(View itemView) {
            super(itemView);
            imageUser = itemView.findViewById(R.id.imageUser);
            userName = itemView.findViewById(R.id.userName);
        }
    }
}
