/*
 * Renders a mixed contacts list in a RecyclerView, where each Contacts entry carries its own view
 * type. The two title types use a title layout, and every other type uses a user-row layout.
 * onBindViewHolder branches on the type to fill the avatar, text, divider and a tap action.
 * Avatars come from a remote image, a fixed resource or a one-letter text badge, and tapping opens
 * chat, group, application, search or create screens. setData swaps the backing list,
 * getFirstPositionByChar maps an index letter to a position, and the TooPoint singleton's
 * new-friend flag controls the red dot.
 */
package com.gardevo.activity.main.page_main;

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
import com.gardevo.activity.ActivityGroupTeam;
import com.gardevo.activity.ActivityOrgGroup;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.activity.apply_list.ActivityFriendApply;
import com.gardevo.activity.apply_list.ActivityTeamApply;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.contactslist.AddFriendOrGroupActivity;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Contacts;
import com.gardevo.utils.TooPoint;
import com.gardevo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 联系人类型
     */
    public final static int CONTACTS = 0;
    /**
     * 普通群类型
     */
    public final static int GROUP_COMMON = 1;
    /**
     * 联系人标题类型
     */
    public final static int CONTSACTS_TITLE = 2;
    /**
     * 群标题
     */
    public final static int GROUP_TITLE = 3;
    /**
     * 创建普通群
     */
    public final static int CREATE_COMMON_GROUP = 4;
    /**
     * 创建高级群
     */
    public final static int CREATE_ADVANCED_GROUP = 5;
    /**
     * 加好友
     */
    public final static int ADD_FRIEND = 6;
    /**
     * 高级群
     */
    public final static int GROUP_ADVANCED = 7;
    /**
     * 新朋友
     */
    public final static int NEW_FRIEND = 8;
    /**
     * 群组
     */
    public final static int ToGroup = 9;
    /**
     * 组织群
     */
    public final static int ToOrgGroup = 10;
    /**
     * 组织码
     */
    public final static int ORGCODE = 11;
    /**
     * 群申请
     */
    public final static int GroupApply = 12;
    /**
     * Used for inflating, image loading and startActivity. Since no new-task flag is added, this
     * needs to be an Activity context for the launches to work.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts as an empty list and is replaced by the caller's list in setData.
     */
    private List<Contacts> contactsList;


    public MyFriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contactsList = new ArrayList<Contacts>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only two layouts exist: the title types get the title row, and every other view type
        // gets the user row.
        if (viewType == CONTSACTS_TITLE || viewType == GROUP_TITLE) {
            View view = inflater.inflate(R.layout.item_title_my_friend, parent, false);
            return new TitleHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_user_my_friend, parent, false);
            return new UserHolder(view);
        }
    }

    /**
     * When vi is true, the letter badge is shown with the given text and the image is hidden; when
     * false, the badge layout is hidden and the image shown, leaving the old badge text in place.
     * Rows are recycled across types, so each branch that fills a user row calls this to reset the
     * avatar mode.
     */
    public void userHolderVi(UserHolder holder, boolean vi, String name) {
        if (vi) {
            holder.avatar_txt_layout.setVisibility(View.VISIBLE);
            holder.avatar_txt.setText(name);
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatar_txt_layout.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType re-reads the entry's type on each comparison, so the chain follows the
        // list's current contents.
        if (getItemViewType(position) == CONTACTS) {
            UserHolder userHolder = (UserHolder) holder;
            // Reset here because a recycled row may still show the dot from a NEW_FRIEND item.
            userHolder.red_point.setVisibility(View.GONE);
            final Contacts contacts = contactsList.get(position);
            // isLastMsg hides the divider under the last row of a group of items.
            if (contacts.isLastMsg) {
                userHolder.line.setVisibility(View.GONE);
            } else {
                userHolder.line.setVisibility(View.VISIBLE);
            }
            userHolderVi(userHolder, false, "");
            // The address is a fixed host, then the entry's pic path, then the ConfigPath.avaEnd
            // suffix; the default man image shows while loading and on failure.
            Glide.with(context)
                    .load("https://app.contacts-cloud.example" + contacts.getPic() + ConfigPath.avaEnd)
                    .error(R.mipmap.default_man)
                    .placeholder(R.mipmap.default_man)
                    .into(userHolder.avatar);
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            // The tap reads the entry at the bound position when tapped, not the object bound
            // here.
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityChatNew.class);
                    intent.putExtra("name", contactsList.get(position).getUserName());
                    intent.putExtra("id", contactsList.get(position).getId());
                    // The type extra is 1 for a person chat; both group kinds pass 2.
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
            //描述
            if (!TextUtils.isEmpty(contactsList.get(position).description)) {
                userHolder.desc.setVisibility(View.VISIBLE);
                userHolder.desc.setText("" + contactsList.get(position).description);
            } else {
                userHolder.desc.setVisibility(View.GONE);
            }
            userHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the profile card, while tapping the rest of the row
                    // opens the chat.
                    AttributeCardFriendActivity.toUserCardFriend(context, contactsList.get(position).getId(), false);
                }
            });
        } else if (getItemViewType(position) == GROUP_COMMON) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            userHolder.avatar.setImageResource(R.mipmap.default_advance_group);
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            // The group_num string resource is formatted with the entry's member count.
            userHolder.tv_num.setText(context.getString(R.string.group_num, contactsList.get(position).getNum()));
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityChatNew.class);
                    intent.putExtra("name", contactsList.get(position).getUserName());
                    intent.putExtra("id", contactsList.get(position).getId());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == GROUP_ADVANCED) {
            Contacts contacts = contactsList.get(position);
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            // Unlike contact avatars, the group address has no avaEnd suffix; the default group
            // image covers loading and failure.
            Glide.with(context).load("https://app.contacts-cloud.example" + contacts.getPic())
                    .placeholder(R.mipmap.default_advance_group).error(R.mipmap.default_advance_group).into(userHolder.avatar);
            userHolder.tv_userName.setText(contacts.getUserName());
            userHolder.tv_num.setText(context.getString(R.string.group_num, contacts.getNum()));
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityChatNew.class);
                    intent.putExtra("name", contactsList.get(position).getUserName());
                    intent.putExtra("id", contactsList.get(position).getId());
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == GROUP_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tv_name.setText(contactsList.get(position).getUserName());
            // Group titles are centred, while contact titles below are left-aligned and vertically
            // centred.
            titleHolder.tv_name.setGravity(Gravity.CENTER);
        } else if (getItemViewType(position) == CONTSACTS_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tv_name.setText(contactsList.get(position).getUserName());
            titleHolder.tv_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (getItemViewType(position) == ADD_FRIEND) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            userHolder.avatar.setImageResource(R.mipmap.ic_secretary);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivitySearchFriend.class);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == ToGroup) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            // As for contacts, the divider is hidden under the entry marked last.
            if (contactsList.get(position).isLastMsg) {
                userHolder.line.setVisibility(View.GONE);
            } else {
                userHolder.line.setVisibility(View.VISIBLE);
            }
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            Glide.with(context).load("https://app.contacts-cloud.example" + contactsList.get(position).getPic())
                    .placeholder(R.mipmap.img_friend_portrait_group).error(R.mipmap.img_friend_portrait_group).into(userHolder.avatar);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityGroupTeam.class);
                    // For both group-list rows, the description field carries the code passed to
                    // the next screen.
                    intent.putExtra("code", contactsList.get(position).description);
                    intent.putExtra("title", contactsList.get(position).getUserName());
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == ToOrgGroup) {
            UserHolder userHolder = (UserHolder) holder;
            String name = contactsList.get(position).getUserName();
            if (contactsList.get(position).isLastMsg) {
                userHolder.line.setVisibility(View.GONE);
            } else {
                userHolder.line.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(name)) {
                // The badge shows the name's first character, e.g. "Sales" gives "S"; an empty or
                // null name gives an empty badge.
                userHolderVi(userHolder, true, name.substring(0, 1));
            } else {
                userHolderVi(userHolder, true, "");
            }
            userHolder.tv_userName.setText(name);

            // This image is set, but it stays hidden, because the badge mode was selected above.
            userHolder.avatar.setImageResource(R.mipmap.head_portrait_group_chat);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityOrgGroup.class);
                    intent.putExtra("title", contactsList.get(position).getUserName());
                    intent.putExtra("code", contactsList.get(position).description);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == ORGCODE) {

        } else if (getItemViewType(position) == GroupApply) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            userHolder.avatar.setImageResource(R.mipmap.icon_group_check);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group-application flag is cleared before the application list opens.
                    TooPoint.getInstance().setHaNewGroupMsg(false);
                    Intent intent = new Intent(context, ActivityTeamApply.class);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == NEW_FRIEND) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            // The dot mirrors the shared new-friend flag at bind time; the tap handler clears that
            // flag before opening the application list.
            if (TooPoint.getInstance().isHaNewFriendMsg()) {
                userHolder.red_point.setVisibility(View.VISIBLE);
            } else {
                userHolder.red_point.setVisibility(View.GONE);
            }
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            userHolder.avatar.setImageResource(R.mipmap.ic_newfriendnotify);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TooPoint.getInstance().setHaNewFriendMsg(false);
                    Intent intent = new Intent(context, ActivityFriendApply.class);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == CREATE_COMMON_GROUP) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            userHolder.avatar.setImageResource(R.mipmap.ic_secretary);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddFriendOrGroupActivity.class);
                    // The create screen is opened with type 4 here and type 3 for the advanced
                    // variant below.
                    intent.putExtra("type", 4);
                    context.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == CREATE_ADVANCED_GROUP) {
            UserHolder userHolder = (UserHolder) holder;
            userHolderVi(userHolder, false, "");
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            userHolder.avatar.setImageResource(R.mipmap.ic_secretary);
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddFriendOrGroupActivity.class);
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry itself, so every Contacts entry must carry one of the
        // constants above to get the matching layout and binding.
        return contactsList.get(position).getViewType();
    }

    /**
     * Adopts the caller's list object itself rather than a copy, and does not notify the adapter.
     * clear() empties the previously held list, which the caller may still hold, unless the same
     * list is passed again.
     */
    public void setData(List<Contacts> contactsList) {
        // The guard stops the list from being cleared when the same list object is passed again.
        if (this.contactsList != contactsList)
            this.contactsList.clear();
        this.contactsList = contactsList;
    }

    /**
     * Returns the index of the first entry whose head letter equals c exactly, or -1 if there is
     * none; '#' always maps to 0. Example: with title rows at 0, entries with head letter A at 1
     * to 3 and B at 4, 'B' gives 4 and 'Z' gives -1. The comparison is case-sensitive, and an
     * empty list gives -1 for any letter but '#'.
     */
    public int getFirstPositionByChar(char c) {
        if (c == '#') {
            return 0;
        }
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getHeadLetter() == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list setData last installed.
        return contactsList.size();
    }

    /**
     * One holder class serves every non-title type; its views are looked up once and reused by
     * each branch that binds it.
     */
    class UserHolder extends RecyclerView.ViewHolder {
        public View line;
        public CircleImageView avatar;
        public TextView desc, tv_userName, tv_num, red_point, avatar_txt;
        public RelativeLayout item_layout, avatar_txt_layout;

        public UserHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            red_point = (TextView) itemView.findViewById(R.id.red_point);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            desc = (TextView) itemView.findViewById(R.id.desc);
            tv_userName = (TextView) itemView.findViewById(R.id.name);
            tv_num = (TextView) itemView.findViewById(R.id.num);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.user_layout);
            avatar_txt_layout = (RelativeLayout) itemView.findViewById(R.id.avatar_txt_layout);
            avatar_txt = (TextView) itemView.findViewById(R.id.avatar_txt);
        }
    }

    /**
     * The title row reuses the name id for its single text view.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
