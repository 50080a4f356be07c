/*
 * Shows each ItemDbUserInfo as a row with an avatar and a name, and passes row taps to an
 * InterItemClick. It keeps the caller's list itself, so the caller changes that list and then
 * calls notifyDataSetChanged.
 */
package com.gardevo.new_version.activity_click_friend;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.inter.InterItemClick;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;

import java.util.List;

public class AdatperMyFreind extends RecyclerView.Adapter {
    /**
     * This is the caller's list, not a copy; getItemCount and the binding both read it live.
     */
    private List<ItemDbUserInfo> messageList;
    private InterItemClick listClick;

    public AdatperMyFreind(List<ItemDbUserInfo> messageList, InterItemClick listClick) {
        this.messageList = messageList;
        this.listClick = listClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_friend_click, viewGroup, false);

        return new HolderShare(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((HolderShare) viewHolder).setData(messageList.get(position));
        // The listener is set again on each bind and keeps the position from that bind. The type
        // argument is always 0.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps are ignored.
                if (listClick != null) {
                    listClick.clickPos(position, 0);
                }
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


        public HolderShare(View rootView) {
            super(rootView);

            userName = (TextView) rootView.findViewById(R.id.userName);
            userIcon = rootView.findViewById(R.id.userIconLeft);
        }

        public void setData(ItemDbUserInfo item) {

            // A positive local resource id wins. Otherwise Glide loads the path from ConfigPath,
            // crops it to a circle, and shows default_man while loading and on error.
            if (item.itemIcon > 0) {
                userIcon.setImageResource(item.itemIcon);
            } else {
                Glide.with(itemView.getContext()).load(ConfigPath.getImgPathSimp(item.user_icon)).
                        apply(RequestOptions.bitmapTransform(new CircleCrop())).
                        error(R.mipmap.default_man).
                        placeholder(R.mipmap.default_man).into(userIcon);
            }

            userName.setText(item.user_name);
        }
    }
}
