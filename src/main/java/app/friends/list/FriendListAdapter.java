/*
 * Renders the contact list as a RecyclerView in which each ContactSortKey's sortIndex is both the
 * view type and the binding case. onCreateViewHolder picks a title layout for types 2 and 3 and a
 * contact layout for every other value. onBindViewHolder then fills the views and sets click
 * targets for each type. Callers fill the public items list and notify the adapter. Click handlers
 * capture the bound position and read items again when clicked, so the list must stay in step with
 * what is on screen.
 */
package app.friends.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.activity.ActivityGroupTeam;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.apply_list.ActivityFriendApply;
import com.gardevo.activity.apply_list.ActivityTeamApply;
import com.gardevo.activity.contactslist.ActivityAddFriendOrGroup;
import com.gardevo.activity.org_list_detail.ActivityOrgGroup;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.widget.CircleImageView;

import api.base.BaseResponse;
import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;
import app.util.PendingCountTracker;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import app.util.ParamUtil;

/**
 * 好友列表适配器
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, string resources and starting every activity the rows open.
     */
    public Context context;

    /**
     * One entry per row, and the row's position is its index here; getItemViewType and
     * onBindViewHolder both read sortIndex from it.
     */
    public List<ContactSortKey> items;

    /**
     * 构造函数
     */
    public FriendListAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * 显示文字头像（用于无网络图片时）
     * @param holder ViewHolder
     * @param visible 是否显示文字头像
     * @param txt 显示的文字
     */
    public void showAvatarText(ContactViewHolder holder, boolean visible, String txt) {
        // The text avatar and the image avatar are shown one at a time. Every contact branch calls
        // this because holders are recycled, and a row left in the text state would otherwise keep
        // hiding the image.
        if (visible) {
            holder.avatarTextLayout.setVisibility(View.VISIBLE);
            holder.avatarText.setText(txt);
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatarTextLayout.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here reaches onCreateViewHolder, so sortIndex decides both the layout
        // and the holder class that the casts in onBindViewHolder rely on.
        return items.get(position).sortIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts to the holder that onCreateViewHolder made for the same sortIndex:
        // TitleViewHolder for 2 and 3, ContactViewHolder for the rest.
        if (items.get(position).sortIndex == 0) {
            // 普通好友项
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            // Reset here because a recycled holder last bound as a type 8 row may still show the
            // dot.
            holderItem.redDot.setVisibility(View.GONE);
            final ContactSortKey item = items.get(position);
            // The load callback sets selected only on the last friend, so the final row drops its
            // divider.
            if (item.selected)
                holderItem.divider.setVisibility(View.GONE);
            else
                holderItem.divider.setVisibility(View.VISIBLE);
            showAvatarText(holderItem, false, "");
            // The callback stores the friend's photo URL in pinyin, which goes through
            // buildThumbUrl. default_man covers both loading and failure.
            Glide.with(context)
                    .load(ServerUrls.buildThumbUrl(item.pinyin))
                    .error(R.mipmap.default_man)
                    .placeholder(R.mipmap.default_man)
                    .into(holderItem.avatar);

            holderItem.nameText.setText(items.get(position).name);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // count holds the user id. Friend rows pass 1 here, while group rows of types
                    // 1 and 7 pass 2.
                    ActivityChatNew.launch(context, items.get(position).count, 1);
                }
            });

            // The callback sets remark to "" for friends, so this normally hides the description.
            // Visibility is set on both paths because holders are recycled.
            if (!TextUtils.isEmpty(items.get(position).remark)) {
                holderItem.descText.setVisibility(View.VISIBLE);
                holderItem.descText.setText("" + items.get(position).remark);
            } else {
                holderItem.descText.setVisibility(View.GONE);
            }

            holderItem.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar opens the friend's card instead of the chat that the rest
                    // of the row opens.
                    ActivityAttributeCardFriend.start(context, items.get(position).count, false);
                }
            });
        } else if (items.get(position).sortIndex == 1) {
            // 普通群组项
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            holderItem.avatar.setImageResource(R.mipmap.default_advance_group);
            holderItem.nameText.setText(items.get(position).name);
            // For group rows the type field supplies the argument of the group_num format string.
            holderItem.numText.setText(context.getString(R.string.group_num, items.get(position).type));
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityChatNew.launch(context, items.get(position).count, 2);
                }
            });
        } else if (items.get(position).sortIndex == 7) {
            // 群组项（网络头像）
            final ContactSortKey item = items.get(position);
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            // Unlike type 0, pinyin here is a path appended to appHost, not passed through
            // buildThumbUrl.
            Glide.with(context)
                    .load(ServerUrls.appHost + item.pinyin)
                    .placeholder(R.mipmap.default_advance_group)
                    .error(R.mipmap.default_advance_group)
                    .into(holderItem.avatar);
            holderItem.nameText.setText(item.name);
            holderItem.numText.setText(context.getString(R.string.group_num, item.type));
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityChatNew.launch(context, items.get(position).count, 2);
                }
            });
        } else if (items.get(position).sortIndex == 3) {
            // 居中标题项
            final TitleViewHolder holderItem = (TitleViewHolder) holder;
            holderItem.titleText.setText(items.get(position).name);
            // Type 3 titles are centred. Type 2 headers below are left-aligned, and the callback
            // uses type 2 for both the "☆" header and the letter headers.
            holderItem.titleText.setGravity(Gravity.CENTER);
        } else if (items.get(position).sortIndex == 2) {
            // 字母分组标题项
            final TitleViewHolder holderItem = (TitleViewHolder) holder;
            holderItem.titleText.setText(items.get(position).name);
            holderItem.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (items.get(position).sortIndex == 6) {
            // 搜索好友入口
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            holderItem.nameText.setText(items.get(position).name);
            holderItem.avatar.setImageResource(R.mipmap.ic_secretary);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No "type" extra is sent, unlike the popup menu's search entry, which passes
                    // "friend".
                    Intent intent = new Intent(context, ActivitySearchFriend.class);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 9) {
            // 群组团队项
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            // The callback marks only the last entry of groups as selected, which hides the
            // divider under the final group row.
            if (items.get(position).selected)
                holderItem.divider.setVisibility(View.GONE);
            else
                holderItem.divider.setVisibility(View.VISIBLE);
            holderItem.nameText.setText(items.get(position).name);
            Glide.with(context)
                    .load(ServerUrls.appHost + items.get(position).pinyin)
                    .placeholder(R.mipmap.img_friend_portrait_group)
                    .error(R.mipmap.img_friend_portrait_group)
                    .into(holderItem.avatar);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityGroupTeam.class);
                    // remark carries the group's extend value from the callback, sent as "code"
                    // with the name as "title".
                    intent.putExtra("code", items.get(position).remark);
                    intent.putExtra("title", items.get(position).name);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 10) {
            // 组织群组项
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            final ContactSortKey item = items.get(position);
            String name = item.name;
            // The load callback fills this from orgGroups. It shows an image when pinyin is set,
            // otherwise the first character of the name as a text avatar, otherwise an empty text
            // avatar.
            if (item.selected)
                holderItem.divider.setVisibility(View.GONE);
            else
                holderItem.divider.setVisibility(View.VISIBLE);
            holderItem.nameText.setText(name);
            if (!TextUtils.isEmpty(item.pinyin)) {
                showAvatarText(holderItem, false, "");
                // The stored path is first reduced with extractSmallFilePath and then turned into
                // a thumbnail URL. There is no placeholder, only an error image.
                String iconUrl = BaseResponse.extractSmallFilePath(item.pinyin);
                Glide.with(context)
                        .load(ServerUrls.buildThumbUrl(iconUrl))
                        .error(R.mipmap.default_advance_group)
                        .into(holderItem.avatar);
            } else if (!TextUtils.isEmpty(name)) {
                // Example: an org group named "Sales" with no image shows "S" as its text avatar.
                showAvatarText(holderItem, true, name.substring(0, 1));
            } else {
                showAvatarText(holderItem, true, "");
            }
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityOrgGroup.class);
                    intent.putExtra("title", items.get(position).name);
                    // As with type 9, remark holds the org group's extend value and is passed as
                    // "code".
                    intent.putExtra("code", items.get(position).remark);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 11) {
            // 该类型无需绑定
        } else if (items.get(position).sortIndex == 12) {
            // 群验证
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            holderItem.nameText.setText(items.get(position).name);
            holderItem.avatar.setImageResource(R.mipmap.icon_group_check);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PendingCountTracker tracker = PendingCountTracker.getInstance();
                    // Clears the group-pending flag and notifies the tracker's listeners before
                    // the apply list opens. This row has no dot of its own.
                    tracker.groupPending = false;
                    tracker.notifyChanged();
                    Intent intent = new Intent(context, ActivityTeamApply.class);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 8) {
            // 新的朋友入口（带红点提示）
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            // The dot reflects pending at bind time and changes only when this row is bound
            // again.
            boolean hasPending = PendingCountTracker.getInstance().pending;
            if (hasPending) {
                holderItem.redDot.setVisibility(View.VISIBLE);
            } else {
                holderItem.redDot.setVisibility(View.GONE);
            }
            holderItem.nameText.setText(items.get(position).name);
            holderItem.avatar.setImageResource(R.mipmap.ic_newfriendnotify);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 清除新朋友提示标记
                    PendingCountTracker tracker = PendingCountTracker.getInstance();
                    // Clearing pending here is what lets a later bind of this row hide the dot.
                    tracker.pending = false;
                    tracker.notifyChanged();
                    Intent intent = new Intent(context, ActivityFriendApply.class);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 4) {
            // 添加好友或群组入口（type 4）
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            holderItem.nameText.setText(items.get(position).name);
            holderItem.avatar.setImageResource(R.mipmap.ic_secretary);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityAddFriendOrGroup.class);
                    // sortIndex 4 sends type 4 to the add screen, while sortIndex 5 below sends
                    // type 3, so the extra is not the sortIndex.
                    intent.putExtra("type", 4);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 5) {
            // 添加好友或群组入口（type 3）
            final ContactViewHolder holderItem = (ContactViewHolder) holder;
            showAvatarText(holderItem, false, "");
            holderItem.nameText.setText(items.get(position).name);
            holderItem.avatar.setImageResource(R.mipmap.ic_secretary);
            holderItem.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivityAddFriendOrGroup.class);
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other value, including 11 and values with no bind branch, gets the contact layout.
        if (viewType == 2 || viewType == 3) {
            View itemView = ParamUtil.inflate(parent, R.layout.item_title_my_friend, parent, false);
            return new TitleViewHolder(itemView);
        } else {
            View itemView = ParamUtil.inflate(parent, R.layout.item_user_my_friend, parent, false);
            return new ContactViewHolder(itemView);
        }
    }

    /**
     * 联系人列表项 ViewHolder
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public View divider; // 分隔线
        public TextView redDot; // 红点提示
        public CircleImageView avatar; // 头像
        public TextView descText; // 描述文字
        public TextView nameText; // 名称
        public TextView numText; // 群成员数量文字
        public RelativeLayout contentLayout; // 联系人内容布局
        public RelativeLayout avatarTextLayout; // 文字头像布局（用于无网络图片时）
        public TextView avatarText; // 文字头像显示的文字

        /**
         * Every view is looked up once, when the holder is created, so binding only sets values on
         * stored references.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);
            divider = (View) itemView.findViewById(R.id.line);
            redDot = (TextView) itemView.findViewById(R.id.red_point);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            descText = (TextView) itemView.findViewById(R.id.desc);
            nameText = (TextView) itemView.findViewById(R.id.name);
            numText = (TextView) itemView.findViewById(R.id.num);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.user_layout);
            avatarTextLayout = (RelativeLayout) itemView.findViewById(R.id.avatar_txt_layout);
            avatarText = (TextView) itemView.findViewById(R.id.avatar_txt);
        }
    }

    /**
     * 标题项 ViewHolder
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText; // 标题文字

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title layout reuses the id name, the same id the contact layout uses for its
            // name text.
            titleText =  (TextView) itemView.findViewById(R.id.name);
        }
    }
}
