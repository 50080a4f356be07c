/*
 * Shows a selectable contact list in which the sortIndex of each row picks both its view type and
 * its behaviour. A row with 1 is a title, a row with 2 shows a letter avatar and opens targetClass
 * for a result, and any other row is a contact with a photo and a checkbox. Taps on a contact
 * change the selection in the shared SelectionManager, keyed by the contact's count, or post a
 * pick event when mode is 111. The item is then rebound so its checkbox shows the new state.
 */
package app.taldetec;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.widget.CircleImageView;

import app.businesscard.ContactSortKey;
import app.businesscard.ServerUrls;
import app.listener.ItemActionListener;
import app.model.PositionHolder;

import java.util.List;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import app.util.ParamUtil;

public class SelectFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ContactSortKey> users;
    /**
     * This is the activity that sortIndex 2 rows open, and callers set it after constructing the
     * adapter.
     */
    public Class targetClass;
    public Activity activity;
    /**
     * This request code is passed to startActivityForResult when a sortIndex 2 row is tapped.
     */
    public int requestCode = 1243;
    /**
     * The listener is optional, and each contact tap reports action 1 to it.
     */
    public ItemActionListener listener;

    public SelectFriendAdapter(Activity activity, List<ContactSortKey> users) {
        this.users = users;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the sortIndex itself, so onCreateViewHolder gives 1 a title holder and
        // any other value a user holder.
        return users.get(position).sortIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ContactSortKey contact = users.get(position);
        // This check must match onCreateViewHolder, or the cast below will fail.
        if (users.get(position).sortIndex == 1) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.titleText.setText(contact.name);
            titleHolder.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            UserHolder userHolder = (UserHolder) holder;

            // The divider is hidden for contacts whose own selected flag is set, which is separate
            // from the SelectionManager state.
            if (contact.selected) {
                userHolder.divider.setVisibility(View.GONE);
            } else {
                userHolder.divider.setVisibility(View.VISIBLE);
            }
            if (users.get(position).sortIndex == 2) {

                // Rows with sortIndex 2 show the first letter of the name in place of a photo and
                // hide the checkbox.
                userHolder.checkImage.setVisibility(View.GONE);
                userHolder.avatarTextLayout.setVisibility(View.VISIBLE);
                // A null name would throw on the length call below.
                String name = contact.name;
                // An empty name clears the letter bound earlier to this recycled holder.
                if (name.length() > 0)
                    userHolder.avatarText.setText(name.substring(0, 1));
                else
                    userHolder.avatarText.setText("");
                userHolder.avatar.setVisibility(View.GONE);
                userHolder.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, targetClass);
                        // The remark is sent as the "code" extra and the name as the "title"
                        // extra.
                        intent.putExtra("code", contact.remark);
                        intent.putExtra("title", contact.name);
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
            } else {
                // Every view changed by the sortIndex 2 branch is set again here, because holders
                // are recycled between the two kinds of row.
                userHolder.checkImage.setVisibility(View.VISIBLE);
                userHolder.avatarTextLayout.setVisibility(View.GONE);
                userHolder.avatar.setVisibility(View.VISIBLE);
                // pinyin holds the photo path that ServerUrls.buildThumbUrl turns into the URL,
                // and default_man is used while loading and on error.
                Glide.with(activity).load(ServerUrls.buildThumbUrl(contact.pinyin)).error(R.mipmap.default_man).placeholder(R.mipmap.default_man).into(userHolder.avatar);
                userHolder.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SelectionManager selection = SelectionManager.getInstance();
                        // mode 111 posts the picked contact instead of toggling the selection
                        if (selection.mode == 111) {
                            // Stores the contact in pending after posting PositionHolder(111), and
                            // leaves the selected map unchanged.
                            EventBus.getDefault().post(new PositionHolder(111));
                            selection.pending = contact;
                        } else {
                            // Selection is keyed by count, so two contacts with the same count
                            // share one entry, and selecting either of them toggles both.
                            if (selection.isSelected(contact.count)) {
                                selection.selected.remove(contact.count);
                            } else {
                                selection.selected.put(contact.count, contact);
                            }
                        }
                        // Rebinding this row refreshes its checkbox from the updated
                        // SelectionManager.
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.onItemAction(position, 1);
                        }
                    }
                });
                // Setting a listener that does nothing makes the avatar handle its own taps, so
                // they do not reach userLayout.
                userHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            // The check runs for every user row, including sortIndex 2 rows, where the checkbox is
            // hidden.
            if (SelectionManager.getInstance().isSelected(contact.count)) {
                userHolder.checkImage.setImageResource(R.mipmap.checkbox_checked);
            } else {
                userHolder.checkImage.setImageResource(R.mipmap.checkbox_unchecked);
            }
            userHolder.nameText.setText(contact.name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 gets the title layout, and every other value gets the user layout.
        if (viewType == 1) {
            View itemView = ParamUtil.inflate(parent, R.layout.item_title_my_friend, parent, false);
            return new TitleHolder(itemView);
        } else {
            View itemView = ParamUtil.inflate(parent, R.layout.item_chose_user, parent, false);
            return new UserHolder(itemView);
        }
    }

    /**
     * ViewHolder
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TitleHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.name);
        }
    }

    /**
     * ViewHolder
     */
    public class UserHolder extends RecyclerView.ViewHolder {

        public View divider;
        public CircleImageView avatar;
        public TextView nameText;
        public RelativeLayout userLayout;
        public RelativeLayout avatarTextLayout;
        public TextView avatarText;
        public ImageView checkImage;

        public UserHolder(View view) {
            super(view);
            this.divider = view.findViewById(R.id.line);
            this.avatar = view.findViewById(R.id.avatar);
            this.nameText = view.findViewById(R.id.name);
            this.userLayout = view.findViewById(R.id.user_layout);
            this.avatarTextLayout = view.findViewById(R.id.avatar_txt_layout);
            this.avatarText = view.findViewById(R.id.avatar_txt);
            this.checkImage = view.findViewById(R.id.chose_image);
        }
    }
}
