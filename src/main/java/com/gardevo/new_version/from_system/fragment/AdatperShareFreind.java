/*
 * RecyclerView adapter that shows a circular avatar and a name for each Message in a list it holds
 * by reference, and reports row taps to an InterItemClick. Rows of type 2 use the group
 * placeholder while loading or on error; every other type, including the -10 header row
 * ActivityShare adds, uses the person placeholder. Callers refill the shared list and call
 * notifyDataSetChanged themselves.
 */
package com.gardevo.new_version.from_system.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Message;
import com.gardevo.inter.InterItemClick;

import java.util.List;

public class AdatperShareFreind extends RecyclerView.Adapter {
    private List<Message> messageList;
    private InterItemClick listClick;

    public AdatperShareFreind(List<Message> messageList, InterItemClick listClick) {
        // Keeps the caller's list reference, so later changes to that list appear once the caller
        // notifies the adapter.
        this.messageList = messageList;
        this.listClick = listClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_user, parent, false);
        return new HolderShare(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HolderShare holderShare = (HolderShare) holder;
        holderShare.setData(messageList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time and always type 0; with a null
                // listener a tap does nothing.
                if (listClick != null) listClick.clickPos(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    public class HolderShare extends RecyclerView.ViewHolder {
        private TextView userName;
        private ImageView userIcon;

        public HolderShare(@NonNull View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.userName);
            userIcon = itemView.findViewById(R.id.userIconLeft);
        }

        public void setData(Message message) {
            if (message.getType() == 2) {
                LogUtil.i("znh_share_group", "## " + message.getAvatar());
                // The avatar value goes through ConfigPath.getImgPathSimp before Glide loads it,
                // and CircleCrop makes it round.
                Glide.with(itemView.getContext()).load(ConfigPath.getImgPathSimp(message.getAvatar())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.default_advance_group)
                        .placeholder(R.mipmap.default_advance_group).into(userIcon);
            } else {
                Glide.with(itemView.getContext()).load(ConfigPath.getImgPathSimp(message.getAvatar())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.default_man)
                        .placeholder(R.mipmap.default_man).into(userIcon);
            }
            userName.setText(message.getName());
        }


    }
}
