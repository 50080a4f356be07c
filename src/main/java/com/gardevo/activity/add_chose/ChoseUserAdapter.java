/*
 * Shows a list of Contacts as three kinds of rows, chosen by each contact's own view type: section
 * titles, organizations and selectable users. Organization rows show the first character of the
 * name in place of a picture. Tapping one opens the activity class given through setNextClass.
 * User rows load a picture with Glide. Tapping one toggles that contact in the shared ToolChose
 * selection, redraws the row and tells the optional listener. Each bind reads ToolChose again to
 * pick the checked or unchecked box, so the selection itself lives outside the adapter.
 */
package com.gardevo.activity.add_chose;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Contacts;
import com.gardevo.inter.InterItemClick;
import com.gardevo.widget.CircleImageView;

import java.util.List;

public class ChoseUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Contacts> contactsList;
    private Context context;
    /**
     * Optional and set through setListener; user-row taps call it only when it is non-null.
     */
    private InterItemClick listner;

    /**
     * The list is kept as passed, so changes the caller makes to it show after the matching notify
     * call.
     */
    public ChoseUserAdapter(Context context, List<Contacts> contactsList) {
        this.contactsList = contactsList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each contact, so the list itself decides which rows are titles,
        // organizations or users.
        return contactsList.get(position).getViewType();
    }


    /**
     * Only TITLE gets its own layout; ORG, USER and any other value share the user layout and
     * differ only in how they are bound.
     */
    public static final int TITLE = 1;
    public static final int ORG = 2;
    public static final int USER = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TITLE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_title_my_friend, viewGroup, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chose_user, viewGroup, false);
            return new UserHolder(view);
        }
    }

    public void setListener(InterItemClick listner) {
        this.listner = listner;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Contacts item = contactsList.get(position);
        if (getItemViewType(position) == TITLE) {
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.tv_name.setText(item.getUserName());
            holder.tv_name.setGravity(Gravity.LEFT | Gravity.CENTER);
        } else {
            final UserHolder holder = (UserHolder) viewHolder;
            // Holders are reused, so the divider is set in both branches; the contact flagged
            // isLastMsg hides it.
            if (item.isLastMsg) {//重置样式
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            if (getItemViewType(position) == ORG) {//组织
                holder.chose_image.setVisibility(View.GONE);
                holder.avatar_txt_layout.setVisibility(View.VISIBLE);
                String userName = item.getUserName();
                // Guards against an empty name; for a name of Ann the round avatar shows A.
                if (userName.length()>0){
                    holder.avatar_txt.setText(userName.substring(0,1));
                }
                holder.avatar.setVisibility(View.GONE);
                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the contact's description under the key code and its name under
                        // the key title.
                        Intent intent = new Intent(context, orgNext);
                        intent.putExtra("code", item.description);
                        intent.putExtra("title", item.getUserName());
                        context.startActivity(intent);
                    }
                });

            } else {
                holder.chose_image.setVisibility(View.VISIBLE);
                holder.avatar_txt_layout.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                // The picture path is getPic followed by ConfigPath.avaEnd; default_man shows
                // while loading and if the load fails.
                Glide.with(context).load("https://app.chatserver.example" + item.getPic() + ConfigPath.avaEnd)
                        .error(R.mipmap.default_man).placeholder(R.mipmap.default_man).into(holder.avatar);

                holder.item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //更新选择人员
                        ToolChose.getInstance().choseUser(item);
                        // Rebinding this row reads the selection just changed in ToolChose, which
                        // flips the checkbox image.
                        notifyItemChanged(position);
                        // The listener gets the position captured at bind time and the action code
                        // 1.
                        if (listner != null) {
                            listner.clickPos(position, 1);
                        }
                    }
                });
                // An empty listener makes the avatar clickable, so a tap on it is handled here and
                // does nothing.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            //设置勾选状态
            if (ToolChose.getInstance().hasId(item.getId())) {
                // Selection is kept by contact id in the ToolChose singleton, so a contact chosen
                // on another screen also shows as checked here.
                holder.chose_image.setImageResource(R.mipmap.checkbox_checked);
            } else {
                holder.chose_image.setImageResource(R.mipmap.checkbox_unchecked);
            }

            holder.tv_userName.setText(item.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    /**
     * Activity class that organization rows open; set through setNextClass.
     */
    public Class orgNext;

    public void setNextClass(Class next) {
        this.orgNext = next;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.name);
        }
    }


    /**
     * Holder for both organization and user rows; binding shows either the letter avatar or the
     * picture avatar and hides the other.
     */
    class UserHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView tv_userName;
        public RelativeLayout item_layout, avatar_txt_layout;
        public TextView avatar_txt;
        public ImageView chose_image;
        public View line;

        public UserHolder(View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.line);
            avatar = itemView.findViewById(R.id.avatar);
            tv_userName = itemView.findViewById(R.id.name);
            item_layout = itemView.findViewById(R.id.user_layout);
            avatar_txt_layout = itemView.findViewById(R.id.avatar_txt_layout);
            avatar_txt = itemView.findViewById(R.id.avatar_txt);
            chose_image = itemView.findViewById(R.id.chose_image);
        }
    }
}
