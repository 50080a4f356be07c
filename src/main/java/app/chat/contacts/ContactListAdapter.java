/*
 * Shows a mixed contact list in a RecyclerView: friend, group, organization and colleague rows,
 * fixed entry rows and section titles. Each ContactSortKey's sortIndex is both the view type and
 * the switch in onBindViewHolder. So onCreateViewHolder picks the title layout for 2 and 3 and the
 * user layout for every other value, and binding casts the holder to match. Rows load avatars
 * through Glide or show fixed icons, and tapping a row starts a chat or another activity using
 * fields of that item. setItems does not notify the RecyclerView, so a caller refreshes it after
 * swapping the list.
 */
package app.chat.contacts;

import android.annotation.SuppressLint;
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
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.apply_list.ActivityFriendApply;
import com.gardevo.activity.contactslist.ActivityAddFriendOrGroup;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import com.gardevo.activity.org_list_detail.ActivityOrgGroup;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;
import com.gardevo.widget.CircleImageView;

import app.chat.callback.InviteDetailActivity;
import app.util.ParamUtil;
import app.util.PendingCountTracker;
import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types shared with sortIndex: both values map to TitleHolder in onCreateViewHolder, and
     * every other value maps to UserHolder.
     */
    private final static int RECENT_CHAT_LAYOUT = 2;
    private final static int FAVORITE_LAYOUT = 3;

    public Context context;
    /**
     * Backing list whose order is the display order; each entry's sortIndex decides what kind of
     * row it becomes.
     */
    public List<ContactSortKey> items;
    public LayoutInflater inflater;

    public ContactListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Clears the list held until now, then keeps the caller's list by reference, so later edits by
     * the caller change what the adapter reads.
     */
    public void setItems(List<ContactSortKey> items) {
        this.items.clear();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning sortIndex lets onCreateViewHolder choose the layout, e.g. an item with
        // sortIndex 3 gets item_title and one with 12 gets item_user.
        return items.get(position).sortIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (items.get(position).sortIndex == 0) {
            //显示好友
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");
            // Friend rows always hide the red dot, which a recycled new-friends row may have
            // turned on.
            userHolder.redDot.setVisibility(View.GONE);
            userHolder.descText.setVisibility(View.VISIBLE);

            ContactSortKey siKeYou = items.get(position);

            // A selected entry hides its divider line; all other entries show it.
            if (siKeYou.selected) {
                userHolder.divider.setVisibility(View.GONE);
            } else {
                userHolder.divider.setVisibility(View.VISIBLE);
            }

            // Here the pinyin field carries the avatar link. ParamUtil.avatar gets it with
            // default_man as the fallback, and the same drawable is set again as the error image.
            String avatarLink = siKeYou.pinyin;

            RequestManager imageBuilder = Glide.with(context);
            RequestBuilder imageRequest = ParamUtil.avatar(avatarLink, imageBuilder, R.mipmap.default_man);
            ((RequestBuilder) imageRequest.error(R.mipmap.default_man)).into(userHolder.avatar);

            userHolder.nameText.setText(items.get(position).name);
            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a chat with the item's count field and 1; advanced-group rows pass 2
                    // instead.
                    ActivityChatNew.launch(context, items.get(position).count, 1);
                }
            });

            String reMark = items.get(position).remark;
            // The remark line is shown only for a non-empty remark; otherwise GONE removes its
            // space from the row.
            if (!TextUtils.isEmpty(reMark)) {
                userHolder.descText.setVisibility(View.VISIBLE);
                userHolder.descText.setText("" + items.get(position).remark);
            } else {
                userHolder.descText.setVisibility(View.GONE);
            }


        } else if (items.get(position).sortIndex == 1) {
            //显示群
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");

            // Plain-group rows load the fixed default_common_group drawable, with
            // default_advance_group as placeholder and error image.
            RequestBuilder requestCreator = Glide.with(context).load(Integer.valueOf(R.mipmap.default_common_group)).
                    placeholder(R.mipmap.default_advance_group);
            ((RequestBuilder) requestCreator.error(R.mipmap.default_advance_group)).into(userHolder.avatar);
            userHolder.nameText.setText(items.get(position).name);
            // The member count comes from the item's type field and is formatted into
            // R.string.group_num.
            userHolder.numText.setText(context.getString(R.string.group_num, Integer.valueOf(items.get(position).type)));
            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (items.get(position).sortIndex == 7) {
            //显示高级群
            ContactSortKey advanceGroup = items.get(position);

            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");

            String urlString = advanceGroup.pinyin;
            RequestManager imageBuilder = Glide.with(context);
            RequestBuilder imageRequest = ParamUtil.avatar(urlString, imageBuilder, R.mipmap.default_advance_group);
            ((RequestBuilder) imageRequest.error(R.mipmap.default_advance_group)).into(userHolder.avatar);

            String groupName = advanceGroup.name;
            // Names longer than 11 characters are cut to their first 11 plus "...", so a
            // 15-character name shows as 14 characters.
            if (groupName.length() > 11) {
                groupName = groupName.substring(0, 11) + "...";
            }
            userHolder.nameText.setText(groupName);
            userHolder.numText.setText(context.getString(R.string.group_num, Integer.valueOf(advanceGroup.type)));
            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityChatNew.launch(context, items.get(position).count, 2);
                }
            });
        } else if (items.get(position).sortIndex == FAVORITE_LAYOUT) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleText.setText(items.get(position).name);
            // Title rows with sortIndex 3 are centered both ways.
            titleHolder.titleText.setGravity(Gravity.CENTER);
        } else if (items.get(position).sortIndex == RECENT_CHAT_LAYOUT) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleText.setText(items.get(position).name);
            // Title rows with sortIndex 2 are left-aligned and vertically centered.
            titleHolder.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (items.get(position).sortIndex == 6) {
            //显示搜索密友号
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");
            userHolder.nameText.setText(items.get(position).name);
            // Fixed entry row with the secretary icon; tapping it opens ActivitySearchFriend with
            // no extras.
            userHolder.avatar.setImageResource(R.mipmap.ic_secretary);

            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivitySearchFriend.class);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 12) {
            //显示组织
            UserHolder userHolder = (UserHolder) holder;
            ContactSortKey orgNode = items.get(position);

            String name = orgNode.name;
            // Organization avatars use a thumbnail URL built from pinyin. When that URL is empty,
            // the row shows a text avatar in place of the image.
            String orgAvatar = ServerUrls.buildThumbUrl(orgNode.pinyin);
            if (!TextUtils.isEmpty(orgAvatar)) {
                showAvatarText(userHolder, false, "");
                //load avatar
                Glide.with(context).load(orgAvatar)
                        .error(R.mipmap.default_advance_group)
                        .into(userHolder.avatar);
            } else {
                //show text
                if (!TextUtils.isEmpty(name)) {
                    // The text avatar is the name's first character, so "Sales" shows "S". An
                    // empty name gives an empty text avatar, which keeps substring from being
                    // called on it.
                    showAvatarText(userHolder, true, name.substring(0, 1));
                } else {
                    showAvatarText(userHolder, true, "");
                }
            }

            userHolder.nameText.setText(name);

            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityOrgGroup.class);
                    // The organization screen receives the remark as "code" and the name as
                    // "title".
                    intent.putExtra("code", items.get(position).remark);
                    intent.putExtra("title", items.get(position).name);
                    context.startActivity(intent);
                }
            });

        } else if (items.get(position).sortIndex == 8) {
            //显示新的朋友
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");

            // The red dot mirrors PendingCountTracker.pending at bind time and changes only when
            // the row is bound again.
            if (PendingCountTracker.getInstance().pending) {
                userHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                userHolder.redDot.setVisibility(View.GONE);
            }

            userHolder.nameText.setText(items.get(position).name);
            userHolder.avatar.setImageResource(R.mipmap.ic_newfriendnotify);
            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PendingCountTracker tracker = PendingCountTracker.getInstance();
                    // pending is cleared before checkPendingCallback runs, so that call already
                    // sees false, and the next bind of this row hides the dot.
                    tracker.pending = false;
                    tracker.checkPendingCallback();
                    Intent intent = new Intent(context, ActivityFriendApply.class);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 4) {
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");
            userHolder.nameText.setText(items.get(position).name);
            userHolder.avatar.setImageResource(R.mipmap.ic_secretary);

            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityAddFriendOrGroup.class);
                    // The rows with sortIndex 4 and 5 open the same add screen and differ only in
                    // this extra: 4 here, 3 for sortIndex 5.
                    intent.putExtra("type", 4);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 13) {
            //显示组织同事
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");
            userHolder.redDot.setVisibility(View.GONE);

            ContactSortKey orgStaff = items.get(position);
            String avatarLink = orgStaff.pinyin;

            RequestManager imageBuilder = Glide.with(context);
            RequestBuilder imageRequest = ParamUtil.avatar(avatarLink, imageBuilder, R.mipmap.default_man);
            ((RequestBuilder) imageRequest.error(R.mipmap.default_man)).into(userHolder.avatar);

            userHolder.nameText.setText(orgStaff.name);
            // Colleague rows always hide the description line.
            userHolder.descText.setVisibility(View.GONE);

            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityOrgDetail.class);
                    // Both extras become strings by concatenation, so a null remark arrives as the
                    // text "null".
                    intent.putExtra("id", "" + items.get(position).count);
                    intent.putExtra("code", "" + items.get(position).remark);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 5) {
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");
            userHolder.nameText.setText(items.get(position).name);
            userHolder.avatar.setImageResource(R.mipmap.ic_secretary);

            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityAddFriendOrGroup.class);
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
            });
        } else if (items.get(position).sortIndex == 9) {
            UserHolder userHolder = (UserHolder) holder;
            showAvatarText(userHolder, false, "");

            // This row's red dot follows the tracker's ready flag, and tapping the row leaves that
            // flag unchanged.
            if (PendingCountTracker.getInstance().ready) {
                userHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                userHolder.redDot.setVisibility(View.GONE);
            }

            userHolder.nameText.setText(items.get(position).name);
            userHolder.avatar.setImageResource(R.mipmap.ic_newfriendnotify);
            userHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InviteDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for every non-title row. Each branch sets only some of its views, so a view a branch
     * leaves alone keeps its state from the last bind.
     */
    public class UserHolder extends RecyclerView.ViewHolder {

        public TextView redDot;
        public CircleImageView avatar;
        public TextView descText;
        public TextView nameText;
        public TextView numText;
        public RelativeLayout rowLayout;
        public RelativeLayout avatarTextLayout;
        public TextView avatarText;

        public View divider;

        public UserHolder(View itemView) {
            super(itemView);
            redDot = itemView.findViewById(R.id.red_point);
            avatar = itemView.findViewById(R.id.avatar);
            descText = itemView.findViewById(R.id.desc);
            nameText = itemView.findViewById(R.id.name);
            numText = itemView.findViewById(R.id.num);
            rowLayout = itemView.findViewById(R.id.user_layout);
            avatarTextLayout = itemView.findViewById(R.id.avatar_txt_layout);
            avatarText = itemView.findViewById(R.id.avatar_txt);
            divider = itemView.findViewById(R.id.item_line);
        }
    }

    /**
     * Holder for section titles; it uses the R.id.name view of item_title.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RECENT_CHAT_LAYOUT || viewType == FAVORITE_LAYOUT) {
            View view = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_user, parent, false);
            return new UserHolder(view);
        }
    }

    /**
     * true shows avatarTextLayout with txt and hides the image avatar. false does the reverse and
     * leaves the old text in avatarText.
     */
    public void showAvatarText(UserHolder userHolder, boolean show, String txt) {
        if (show) {
            userHolder.avatarTextLayout.setVisibility(View.VISIBLE);
            userHolder.avatarText.setText(txt);
            userHolder.avatar.setVisibility(View.GONE);
        } else {
            userHolder.avatarTextLayout.setVisibility(View.GONE);
            userHolder.avatar.setVisibility(View.VISIBLE);
        }
    }
}
