/*
 * Shows friend-request Contacts in one row layout with a picture, name, description and two
 * buttons. The button labels and click actions depend on each contact's view type. Each button
 * click calls the InterItemClick given to the constructor with the row position and an action
 * code, which tells the caller which request step was picked. A code is either a view-type
 * constant or a fixed number; for example, on type 30 reject reports 31 and agree reports 30.
 * Every bind first resets the status label and the confirm button, then the matching branch sets
 * the rest.
 */
package com.gardevo.activity.apply_list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Contacts;
import com.gardevo.inter.InterItemClick;
import com.gardevo.widget.CircleImageView;

import java.util.List;

public class AdapterNewFriend extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Contacts> dataList;
    private Context context;

    /**
     * May be null; every click checks it before calling.
     */
    private InterItemClick listenerItem;

    /**
     * Keeps the caller's list as passed, so the adapter shows its current contents after a notify
     * call.
     */
    public AdapterNewFriend(Context context, List<Contacts> dataList, InterItemClick listenerItem) {
        this.dataList = dataList;
        this.context = context;
        this.listenerItem = listenerItem;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one layout and holder, so getItemViewType is not overridden; the contact's
        // view type only steers binding.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_friend, viewGroup, false);
        return new NewFriendHolder(view);
    }
    /**
     * Values compared with Contacts.getViewType during binding; several are also reported back as
     * action codes.
     */
    public static final int NewFriendApply = 100;
    public static final int NewFriendDetail = 101;
    public static final int isMyApply = 2;
    public static final int isMyDetail = 1;
    public static final int isA_app_b_b = 30;
    public static final int isA_app_b_a = 40;
    public static final int isA_app_b_c = 50;
    public static final int isA_app_a_a = 60;
    public static final int isA_delete_b_a = 80;
    public static final int isA_delete_b_b = 70;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHoder, final int position) {
        NewFriendHolder holder = (NewFriendHolder) viewHoder;
        final Contacts item = dataList.get(position);
        // Sex 0 gets the default_man placeholder, and any other value gets default_female.
        if (item.getSex() == 0) {
            Glide.with(context).load("https://app.chatserver.example" + item.getPic() + ConfigPath.avaEnd).placeholder(R.mipmap.default_man).into(holder.avatar);
        } else {
            Glide.with(context).load("https://app.chatserver.example" + item.getPic() + ConfigPath.avaEnd).placeholder(R.mipmap.default_female).into(holder.avatar);
        }
        holder.tv_userName.setText(item.getUserName());
        holder.info.setText(item.description);
        // Holders are reused, so every bind hides the status label and shows the confirm button
        // before the branches adjust them.
        holder.state.setVisibility(View.GONE);
        holder.btn_sure.setVisibility(View.VISIBLE);
        // Own applications show only a re-invite button, which reports action 3.
        if (item.getViewType() == isMyApply) {//显示我的申请list
            // Single-button rows hide the reject button, and their branches leave its text and
            // listener as they were.
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_sure.setText("再邀请");
            holder.btn_sure.setOnClickListener(new View.OnClickListener() {//再次邀请
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 3);
                }
            });
        } else if (item.getViewType() == isA_app_a_a) {
            // Type 60 shows apply again and reports 60.
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_sure.setText("再申请");
            holder.btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, isA_app_a_a);
                }
            });
        }  else if (item.getViewType() == isA_delete_b_b) {
            // Type 70 shows apply again and reports 70.
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_sure.setText("再申请");
            holder.btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, isA_delete_b_b);
                }
            });
        } else if (item.getViewType() == isA_app_b_a) {
            // Type 40 shows invite again but reports 43, not its own value.
            holder.btn_cancel.setVisibility(View.GONE);
            holder.btn_sure.setText("再邀请");
            holder.btn_sure.setOnClickListener(new View.OnClickListener() {//再次邀请
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 43);//再次邀请好友
                }
            });
        }
        else if (item.getViewType() == isA_app_b_b) {
            // Type 30 shows agree and reject; reject reports 31 and agree reports 30.
            holder.btn_sure.setText("同意");
            holder.btn_cancel.setText("拒绝");
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 31);
                }
            });

            holder.btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerItem != null)
                        listenerItem.clickPos(position, isA_app_b_b);
                }
            });
        }
        else if (item.getViewType() == isA_app_b_c) {
            // Type 50 follows the same pattern: reject reports 51 and agree reports 50.
            holder.btn_sure.setText("同意");
            holder.btn_cancel.setText("拒绝");
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 51);
                }
            });

            holder.btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerItem != null)
                        listenerItem.clickPos(position, isA_app_b_c);
                }
            });
        }
        else if (item.getViewType() == NewFriendDetail) {//显示详细申请信息
            // Processed requests hide both buttons and show the 已处理 status label instead.
            holder.btn_sure.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("已处理");
        }
        else if (item.getViewType() == NewFriendApply) {//显示申请的回复
            // Type 100: reject reports 1 and agree reports 0.
            holder.btn_sure.setText("同意");
            holder.btn_cancel.setText("拒绝");
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 1);
                }
            });

            holder.btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerItem != null)
                        listenerItem.clickPos(position, 0);
                }
            });
        } else {//同意拒绝
            // Any type not matched above, including isMyDetail (1), behaves like type 100.
            holder.btn_sure.setText("同意");
            holder.btn_cancel.setText("拒绝");
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 1);
                }
            });
            holder.btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerItem != null)
                        listenerItem.clickPos(position, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor.
        return dataList.size();
    }


    /**
     * Holds the views of item_new_friend, looked up once when the holder is created.
     */
    class NewFriendHolder extends RecyclerView.ViewHolder {//new friend
        public CircleImageView avatar;
        public TextView tv_userName;
        public TextView tv_num, info;
        public Button btn_sure, btn_cancel;
        public TextView state;

        public NewFriendHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.avatar);
            this.state = itemView.findViewById(R.id.state);
            this.tv_userName = itemView.findViewById(R.id.name);
            this.tv_num = itemView.findViewById(R.id.num);
            this.info = itemView.findViewById(R.id.info);
            this.btn_sure = itemView.findViewById(R.id.btn_sure);
            this.btn_cancel = itemView.findViewById(R.id.btn_cancel);
        }
    }
}
