/*
 * Binds the friend list for group creation into a RecyclerView, with title rows (view type 2) and
 * user rows. Each user row's check box writes to the ToolChose singleton, which
 * ActivityCreateGroup reads when the group is created. Every bind reads that state back, so
 * recycled rows show the right check. Rows of view type 12 hide the check box and open an org
 * group detail screen when tapped; other user rows open the friend's card.
 */
package com.gardevo.new_version.create_group;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardevo.R;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.activity.add_chose.ActivityAddOrgGroupDetail;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Contacts;

import java.util.List;

public class AdapterCreateGroupUser extends RecyclerView.Adapter {
    private List<Contacts> userInfos;
    private Context context;

    public AdapterCreateGroupUser(Context context,List<Contacts> infos){
        // Keeps the caller's list by reference; the activity refills it and calls
        // notifyDataSetChanged.
        userInfos = infos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 2 gets a title row; every other type, 12 included, uses the user row layout,
        // which is inflated with no parent so it takes no layout params from the RecyclerView.
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_info_user, null);
            return new HolderUser(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from each Contacts entry, so title and user rows can be mixed in one
        // list.
        return userInfos.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(userInfos.get(position).getViewType() == 2){
            ((TitleHolder)holder).setData(position,userInfos.get(position));
        }else {
            ((HolderUser)holder).setData(position,userInfos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    private class HolderUser extends RecyclerView.ViewHolder {
        public ImageView avtar;
        public TextView account;
        public TextView name;
        public CheckBox selected;

        public HolderUser(View view) {
            super(view);
            this.avtar = (ImageView) view.findViewById(R.id.avatar);
            this.account = (TextView) view.findViewById(R.id.account);
            this.name = (TextView) view.findViewById(R.id.nick);
            this.selected = (CheckBox) view.findViewById(R.id.selected);
            account.setVisibility(View.GONE);
        }

        public void setData(final int position, Contacts contacts) {

            // The avatar path is resolved through ConfigPath and cropped to a circle, with
            // default_man shown while loading.
            Glide.with(context)
                    .load(ConfigPath.getImgPathSimp(userInfos.get(position).getPic()))
                    .placeholder(R.mipmap.default_man).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avtar);
            name.setText(contacts.getUserName());
            // The old listener is removed before setChecked; otherwise a recycled holder's
            // listener for another position would fire and add or remove the wrong user in
            // ToolChose.
            selected.setOnCheckedChangeListener(null);
            if (ToolChose.getInstance().hasId(contacts.getId())) {
                selected.setChecked(true);
            } else {
                selected.setChecked(false);
            }
            // The listener uses the position captured at bind time; checking adds the contact to
            // ToolChose through taldeTecUser, and unchecking removes it.
            selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ToolChose.getInstance().taldeTecUser(userInfos.get(position));
                    } else {
                        ToolChose.getInstance().removeChoseUser(userInfos.get(position));
                    }
                }
            });

            // Type 12 rows cannot be picked, so their check box is hidden; the else branch shows
            // it again when a view is reused for a normal row.
            if (userInfos.get(position).getViewType() == 12) {
                selected.setVisibility(View.GONE);
            } else {
                selected.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A type 12 row opens ActivityAddOrgGroupDetail with its description as "code"
                    // and its name as "title"; any other row opens that user's card by id.
                    if(userInfos.get(position).getViewType() == 12){
                        Intent intent = new Intent(context, ActivityAddOrgGroupDetail.class);
                        intent.putExtra("code",userInfos.get(position).description);
                        intent.putExtra("title",userInfos.get(position).getUserName());
                        context.startActivity(intent);
                    }else {
                        AttributeCardFriendActivity.toUserCardFriend(context,userInfos.get(position).getId(),false);
                    }
                }
            });
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public TitleHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.name);
        }

        public void setData(int position, Contacts contacts) {
            tv_name.setText(contacts.getUserName());
            // Title text is left aligned and vertically centred.
            tv_name.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }
    }
}
