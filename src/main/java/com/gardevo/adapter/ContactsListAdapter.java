/*
 * Feeds a RecyclerView with a mixed contacts screen: section titles, people, groups, organisation
 * entries and action rows such as add friend or new-friend notices, all held as Contacts objects
 * in one list. Each item's getViewType value picks both the row layout in onCreateViewHolder and
 * the branch in onBindViewHolder that fills the row and sets its click target. getItemCount,
 * getItemViewType and every bind branch read the same list, so setData must run before rows can
 * appear, and the caller must notify the adapter afterwards. getFirstPositionByChar lets an index
 * bar jump to the first row of a letter.
 */
package com.gardevo.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.activity.ActivityInviteDetail;
import com.gardevo.activity.ActivityOrgDetail;
import com.gardevo.activity.ActivityOrgGroupDetail;
import com.gardevo.activity.apply_list.ActivityFriendApply;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Contacts;
import com.gardevo.utils.TooPoint;
import com.gardevo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */

public class ContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, to build Glide requests and to start each row's target activity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows zero rows until setData supplies items.
     */
    private List<Contacts> contactsList;

    public ContactsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contactsList = new ArrayList<>();
    }

    /**
     * View-type codes returned by Contacts.getViewType; only CONTSACTS_TITLE and GROUP_TITLE get
     * the title layout, and every other code gets the user row layout.
     */
    public final static int CONTACTS = 0;

    public final static int GROUP_COMMON = 1;
    public final static int GROUP_TITLE = 3;
    public final static int CONTSACTS_TITLE = 2;
    public final static int GROUP_ADVANCED = 7;
    public final static int CREATE_COMMON_GROUP = 4;
    public final static int CREATE_ADVANCED_GROUP = 5;
    public final static int ADD_FRIEND = 6;
    public final static int NEW_FRIEND = 8;
    public final static int DETAILAUTH = 9;
    public final static int ORGCODE = 12;
    public final static int ORGUSERDETAIL = 13;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Two codes map to the title holder; any other value gets a UserHolder, including a code
        // with no bind branch, which then shows an unfilled user row.
        if (viewType == CONTSACTS_TITLE || viewType == GROUP_TITLE) {
            View view = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_user, parent, false);
            return new UserHolder(view);
        }
    }

    /**
     * Dispatches on the item's view type, and each branch casts the holder to the class
     * onCreateViewHolder made for that code. Each branch also sets the row's click listener anew,
     * since a recycled holder keeps the listener of the item it last showed. The listeners read
     * contactsList at the captured position when tapped, so that index must still hold the item
     * bound here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (getItemViewType(position) == CONTACTS) {

            UserHolder holder = (UserHolder) viewHolder;
            // Holders are reused across view types, so every user-row branch resets the
            // image-or-letter avatar mode; without this, a row recycled from an ORGCODE item would
            // keep its letter avatar.
            userHolderVi(holder, false, "");
            holder.red_point.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            final Contacts contacts = contactsList.get(position);

            // The divider is hidden for items flagged isLastMsg and shown otherwise; both cases
            // must be set because a recycled row keeps its last state.
            if (contacts.isLastMsg) {
                holder.item_line.setVisibility(View.GONE);
            } else {
                holder.item_line.setVisibility(View.VISIBLE);
            }

            // The avatar URL is the fixed host prefix, then the item's pic path, then
            // ConfigPath.avaEnd. On a load error, sex 0 falls back to the male default and any
            // other value to the female default; while loading, both cases show the male default.
            if (contactsList.get(position).getSex() == 0) {
                Glide.with(context)
                        .load("https://server.example" + contacts.getPic() + ConfigPath.avaEnd)
                        .placeholder(R.mipmap.default_man)
                        .error(R.mipmap.default_man)
                        .into(holder.avatar);
            } else {
                Glide.with(context)
                        .load("https://server.example" + contacts.getPic() + ConfigPath.avaEnd)
                        .error(R.mipmap.default_female)
                        .placeholder(R.mipmap.default_man)
                        .into(holder.avatar);
            }

            holder.tv_userName.setText(contactsList.get(position).getUserName());

          // Opens the chat screen with type 1, passing the name and id read from the list at click
          // time.
          holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityChatNew.class);
                    intent.putExtra("name", contactsList.get(position).getUserName());
                    intent.putExtra("id", contactsList.get(position).getId());
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });

            // The description line appears only when there is text; TextUtils.isEmpty treats both
            // null and "" as empty, which hides it.
            if (!TextUtils.isEmpty(contactsList.get(position).description)) {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText("" + contactsList.get(position).description);
            }else {
                holder.desc.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == GROUP_COMMON) {

            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");

            // Common groups always show the bundled common-group icon rather than a per-item
            // picture. Their count text is formatted through the group_num string resource with
            // getNum().
            Glide.with(context)
                    .load(R.mipmap.default_common_group)
                    .placeholder(R.mipmap.default_advance_group)
                    .error(R.mipmap.default_advance_group)
                    .into(holder.avatar);

            holder.tv_userName.setText(contactsList.get(position).getUserName());
            holder.tv_num.setText(context.getString(R.string.group_num, contactsList.get(position).getNum()));

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (getItemViewType(position) == GROUP_ADVANCED) {

            final Contacts contacts = contactsList.get(position);

            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");

            // Unlike person avatars, the group picture URL has no ConfigPath.avaEnd suffix.
            Glide.with(context)
                    .load("https://server.example" + contacts.getPic())
                    .placeholder(R.mipmap.default_advance_group)
                    .error(R.mipmap.default_advance_group)
                    .into(holder.avatar);

            String groupName = contacts.getUserName();
            // Names longer than 11 characters are cut to their first 11 plus "...", so a
            // 14-character name shows 11 characters followed by the dots. getUserName must not be
            // null for this type.
            if (groupName.length() > 11) {
                groupName = groupName.substring(0, 11) + "...";
            }
            holder.tv_userName.setText(groupName + "");
            holder.tv_num.setText(context.getString(R.string.group_num, contacts.getNum()));

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the same chat screen as a contact row, but with type 2 instead of 1.
                    Intent intent = new Intent(context, ActivityChatNew.class);
                    intent.putExtra("name", contactsList.get(position).getUserName());
                    intent.putExtra("id", contactsList.get(position).getId());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == GROUP_TITLE) {

            TitleHolder holder = (TitleHolder) viewHolder;
            holder.tv_name.setText(contactsList.get(position).getUserName());
            // Group titles are centred, while contact titles sit left and vertically centred;
            // gravity is set on every bind because title holders are shared by both codes.
            holder.tv_name.setGravity(Gravity.CENTER);

        } else if (getItemViewType(position) == CONTSACTS_TITLE) {

            TitleHolder holder = (TitleHolder) viewHolder;
            holder.tv_name.setText(contactsList.get(position).getUserName());
            holder.tv_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        } else if (getItemViewType(position) == ADD_FRIEND) {

            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");

            holder.tv_userName.setText(contactsList.get(position).getUserName());
            // Action rows set a bundled icon directly, so no Glide request is made for them.
            holder.avatar.setImageResource(R.mipmap.ic_secretary);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivitySearchFriend.class);
                    context.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == ORGCODE) {

            UserHolder holder = (UserHolder) viewHolder;
            String str = contactsList.get(position).getUserName();
            if (!TextUtils.isEmpty(str)) {
                // The letter badge shows only the first character of the name, so "Sales" gives
                // "S"; an empty or null name leaves the badge blank.
                userHolderVi(holder, true, str.substring(0, 1));
            } else {
                userHolderVi(holder, true, "");
            }

            holder.tv_userName.setText(str);
            // The image is set but stays hidden, because the letter mode chosen above hides the
            // avatar view.
            holder.avatar.setImageResource(R.mipmap.ic_secretary);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityOrgGroupDetail.class);
                    // For organisation-code rows, the description field supplies the "code" extra
                    // sent to the detail screen.
                    intent.putExtra("code", contactsList.get(position).description);
                    intent.putExtra("title", contactsList.get(position).getUserName());
                    context.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == NEW_FRIEND) {
            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");
            // The red dot mirrors the shared TooPoint new-friend flag as it stands at bind time.
            if (TooPoint.getInstance().isHaNewFriendMsg()) {
                holder.red_point.setVisibility(View.VISIBLE);
            } else {
                holder.red_point.setVisibility(View.GONE);
            }
            holder.tv_userName.setText(contactsList.get(position).getUserName());
            holder.avatar.setImageResource(R.mipmap.ic_newfriendnotify);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is cleared before leaving, so the dot is gone the next time this
                    // row is bound.
                    TooPoint.getInstance().setHaNewFriendMsg(false);
                    Intent intent = new Intent(context, ActivityFriendApply.class);
                    context.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == CREATE_COMMON_GROUP) {
            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");
            holder.tv_userName.setText(contactsList.get(position).getUserName());

            holder.avatar.setImageResource(R.mipmap.ic_secretary);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddFriendOrGroupActivity.class);
                    // This row and CREATE_ADVANCED_GROUP open the same screen and differ only in
                    // the type extra, 4 here and 3 there.
                    intent.putExtra("type", 4);
                    context.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == ORGUSERDETAIL) {
            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");
            holder.red_point.setVisibility(View.GONE);

            final Contacts contacts = contactsList.get(position);

            if (contactsList.get(position).getSex() == 0) {
                Glide.with(context)
                        .load("https://server.example" + contacts.getPic() + ConfigPath.avaEnd)
                        .placeholder(R.mipmap.default_man)
                        .error(R.mipmap.default_man)
                        .into(holder.avatar);
            } else {
                Glide.with(context)
                        .load("https://server.example" + contacts.getPic() + ConfigPath.avaEnd)
                        .placeholder(R.mipmap.default_man)
                        .error(R.mipmap.default_female)
                        .into(holder.avatar);
            }

            holder.tv_userName.setText(contactsList.get(position).getUserName());
            // Organisation member rows never show the description line.
            holder.desc.setVisibility(View.GONE);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityOrgDetail.class);
                    // Appending "" makes the id and the description String extras; by Java string
                    // concatenation, a null description is sent as the text "null".
                    intent.putExtra("id", (contactsList.get(position).getId() + ""));
                    intent.putExtra("code", contactsList.get(position).description + "");
                    context.startActivity(intent);
                }
            });

        } else if (getItemViewType(position) == CREATE_ADVANCED_GROUP) {
            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");
            holder.tv_userName.setText(contactsList.get(position).getUserName());

            holder.avatar.setImageResource(R.mipmap.ic_secretary);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddFriendOrGroupActivity.class);
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == DETAILAUTH) {
            UserHolder holder = (UserHolder) viewHolder;
            userHolderVi(holder, false, "");
            // Reads TooPoint's group-message flag rather than the new-friend flag used by the
            // NEW_FRIEND row.
            if (TooPoint.getInstance().isHaNewGroupMsg()) {
                holder.red_point.setVisibility(View.VISIBLE);
            } else {
                holder.red_point.setVisibility(View.GONE);
            }
            holder.tv_userName.setText(contactsList.get(position).getUserName());
            holder.avatar.setImageResource(R.mipmap.ic_newfriendnotify);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityInviteDetail.class);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so each Contacts object must carry one of the codes
        // above; position must lie within the list.
        return contactsList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // Counts every item, including titles and action rows.
        return contactsList.size();
    }

    /**
     * Empties the list held until now, then keeps a reference to the given list, so later changes
     * to that list show up here. Nothing is notified here, so the caller must notify the adapter
     * for the rows to redraw.
     */
    public void setData(List<Contacts> contactsList) {
        this.contactsList.clear();
        this.contactsList = contactsList;
    }

    /**
     * Scans from the top for the first index whose getHeadLetter equals c. For rows with head
     * letters A, A, B, the char B gives 2. '#' always gives 0, and a letter with no rows gives -1,
     * which callers must check before scrolling.
     */
    public int getFirstPositionByChar(char c) {
        if (c == '#') {
            return 0;
        } else {
            for (int i = 0; i < contactsList.size(); i++) {
                if (contactsList.get(i).getHeadLetter() == c) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Holds the views of the shared user-row layout used by every non-title type; each bind branch
     * shows or hides parts of it as needed.
     */
    class UserHolder extends RecyclerView.ViewHolder {
        public TextView red_point;
        public CircleImageView avatar;
        View item_line;
        public TextView tv_userName;
        public TextView desc;
        public TextView tv_num;
        /**
         * item_layout receives the row click, and avatar_txt_layout wraps the letter badge that
         * replaces avatar in ORGCODE rows.
         */
        public RelativeLayout item_layout, avatar_txt_layout;
        public TextView avatar_txt;

        public UserHolder(View itemView) {
            super(itemView);
            red_point = (TextView) itemView.findViewById(R.id.red_point);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            desc = (TextView) itemView.findViewById(R.id.desc);
            tv_userName = (TextView) itemView.findViewById(R.id.name);
            tv_num = (TextView) itemView.findViewById(R.id.num);
            item_layout = itemView.findViewById(R.id.user_layout);
            avatar_txt_layout = itemView.findViewById(R.id.avatar_txt_layout);
            avatar_txt = itemView.findViewById(R.id.avatar_txt);
            item_line = itemView.findViewById(R.id.item_line);
        }
    }

    /**
     * Holds the single text view of the title layout, used by both title codes.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * @param userHolder
     * @param isText     是否显示单col
     * @param s          单 col 内容
     */
    public void userHolderVi(UserHolder userHolder, boolean isText, String s) {
        // true shows the badge with s and hides the image avatar; false does the reverse and
        // leaves the old badge text in place.
        if (isText) {
            userHolder.avatar_txt_layout.setVisibility(View.VISIBLE);
            userHolder.avatar_txt.setText(s);
            userHolder.avatar.setVisibility(View.GONE);
        } else {
            userHolder.avatar_txt_layout.setVisibility(View.GONE);
            userHolder.avatar.setVisibility(View.VISIBLE);
        }
    }

}
