/*
 * Fills a grid of group members, each cell an avatar and a name, followed by action cells.
 * Positions below users.size() are members, and the cell at users.size() is the invite cell. When
 * editable is false, one more cell follows for delete. Tapping a member opens its profile card,
 * while the action cells pass their position and an action code to the ItemActionListener supplied
 * to the constructor.
 */
package app.chat.setdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.widget.CircleImageView;

import app.util.ParamUtil;
import app.listener.ItemActionListener;
import app.group.GroupMember;
import app.businesscard.ServerUrls;

import java.util.List;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

/**
 * 群成员RecycleView adapter
 */
public class TeamMemberAdapter extends RecyclerView.Adapter {

    public List<GroupMember> users;
    /**
     * Picks the cell set: true gives members plus invite, false gives members plus invite and
     * delete.
     */
    public boolean editable = false;
    public Context context;
    public ItemActionListener listener;


    public TeamMemberAdapter(Context context, List<GroupMember> users, boolean editable
            , ItemActionListener listener) {
        this.users = users;
        this.editable = editable;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        // Example: 5 members give 6 cells when editable (invite at 5) and 7 otherwise (invite at
        // 5, delete at 6).
        if (editable) {
            return users.size() + 1;
        }

        return users.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Every cell is a MemberHolder, because onCreateViewHolder inflates item_team_user
        // whatever the view type.
        MemberHolder memberHolder = (MemberHolder) holder;

        if (editable) {
            //是否可编辑状态
            if (position == users.size()) {
                memberHolder.avatar.setImageResource(R.mipmap.icon_team_add);
                memberHolder.nameText.setText(context.getString(R.string.invatial));
                memberHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Action code 1 means invite in both modes and 2 means delete. A null
                            // listener makes the action cells do nothing.
                            listener.onItemAction(position, 1);
                        }
                    }
                });
            } else {
                // In this mode the photo URL is built directly from ServerUrls.appHost, the
                // userPhoto path and a fixed size query, with default_man as placeholder and error
                // image.
                Glide.with(context).
                        load(ServerUrls.appHost + users.get(position).userPhoto + "?_ps_=80_80").
                        placeholder(R.mipmap.default_man).error(R.mipmap.default_man).
                        into(memberHolder.avatar);
                memberHolder.nameText.setText(users.get(position).nickName);
                memberHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userId is held as a string and parsed to int for the profile screen. The
                        // third argument is false here and true for members in the other mode.
                        int userId = Integer.parseInt(users.get(position).userId);
                        ActivityAttributeCardFriend.start(context, userId, false);
                    }
                });
            }
        } else {
            // Position users.size() + 1 exists only in this mode and holds the delete cell.
            if (position == users.size() + 1) {
                memberHolder.avatar.setImageResource(R.mipmap.icon_team_delete);
                memberHolder.nameText.setText(context.getString(R.string.delete));
                memberHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemAction(position, 2);
                        }
                    }
                });
            } else if (position == users.size()) {
                memberHolder.avatar.setImageResource(R.mipmap.icon_team_add);
                memberHolder.nameText.setText(context.getString(R.string.invatial));
                memberHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemAction(position, 1);
                        }
                    }
                });
            } else {
                // Here the avatar goes through ParamUtil.avatar with the userPhoto link, and
                // default_man serves as both fallback and error image.
                String avatarLink = users.get(position).userPhoto;
                RequestManager imageBuilder = Glide.with(context);
                RequestBuilder imageRequest = ParamUtil.avatar(avatarLink, imageBuilder, R.mipmap.default_man);
                ((RequestBuilder) imageRequest.error(R.mipmap.default_man)).
                        into(memberHolder.avatar);
                String nameStr;
                GroupMember member = users.get(position);
                // An empty nickName falls back to userName, passed through ParamUtil.concat with
                // an empty suffix.
                if (!TextUtils.isEmpty(member.nickName)) {
                    nameStr = member.nickName;
                } else {
                    nameStr = ParamUtil.concat(new StringBuilder(), member.userName, "");
                }

                memberHolder.nameText.setText(nameStr);

                // Logs the chosen name under the tag abc_user each time a member cell is bound.
                LogUtil.i("abc_user", nameStr);

                memberHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A userId that does not parse as an int is caught and printed, so the tap
                        // then opens nothing.
                        try {
                            int userId = Integer.parseInt(users.get(position).userId);
                            ActivityAttributeCardFriend.start(context, userId, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_user, parent, false);
        return new MemberHolder(view);
    }

    /**
     * Holder shared by member, invite and delete cells.
     */
    public class MemberHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;

        public MemberHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.imageUser);
            nameText = (TextView) itemView.findViewById(R.id.userName);
        }
    }
}
