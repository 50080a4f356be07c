/*
 * Shows a contact list for picking friends, with letter header rows mixed in among user rows in
 * one list. Each entry's getViewType decides whether it becomes a header or a user row with a
 * checkbox. Each change to a checkbox posts "true" or "false" on the default EventBus, and a tap
 * on the row also flips the entity's selected flag. setData swaps in a new list, and
 * getFirstPositionByChar finds where a letter's section starts in that same list.
 */
package com.gardevo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.entity.Contacts;
import com.gardevo.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录adapter
 */
public class SelectFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int CONTACTS = 0;   //好友
    public static final int CONTSACTS_TITLE = 1;    //字母

    private LayoutInflater inflater;
    private List<Contacts> contactsList;
    private Context context;

    public SelectFriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.contactsList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CONTSACTS_TITLE) {
            View view = inflater.inflate(R.layout.item_title, parent, false);
            return new TitleHolder(view);
        }
        View view = inflater.inflate(R.layout.item_user_select, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == CONTACTS) {
            final UserHolder userHolder = (UserHolder) holder;
            userHolder.tv_userName.setText(contactsList.get(position).getUserName());
            // The old listener is removed before the saved state is restored, so restoring state
            // on a recycled holder posts no event.
            userHolder.select.setOnCheckedChangeListener(null);
            userHolder.select.setChecked(contactsList.get(position).isSelected());
            userHolder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The event is the checked state as a string, posted for direct checkbox taps
                    // and for row taps alike.
                    EventBus.getDefault().post(isChecked+"");
                }
            });
            userHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model flag is set to the negation of the current check state before the
                    // checkbox is toggled to match, and that toggle fires the listener above.
                    contactsList.get(position).setSelected(!userHolder.select.isChecked());
                    userHolder.select.setChecked(!userHolder.select.isChecked());
                }
            });
        } else if (getItemViewType(position) == CONTSACTS_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.tv_name.setText(contactsList.get(position).getUserName());
            // Gravity is set on every bind because this holder reuses the shared item_title
            // layout.
            titleHolder.tv_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return contactsList.get(position).getViewType();
    }

    /**
     * The list held before is emptied in place, then the passed list is kept by reference, not
     * copied, and the RecyclerView is not notified here.
     */
    public void setData(List<Contacts> contactsList) {
        this.contactsList.clear();
        this.contactsList = contactsList;
    }


    /**
     * '#' always maps to position 0; any other char is compared exactly, case included, against
     * each entry's head letter. If the first 'B' entry is at index 5, the result is 5, and a
     * letter with no entries gives -1.
     */
    public int getFirstPositionByChar(char ch) {
        if (ch == '#') {
            return 0;
        }
        for (int i = 0; i < contactsList.size(); i++) {
            if (contactsList.get(i).getHeadLetter() == ch) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    class UserHolder extends RecyclerView.ViewHolder {
        public CheckBox select;
        public CircleImageView avatar;
        public TextView tv_userName;
        public LinearLayout item_layout;

        public UserHolder(View itemView) {
            super(itemView);
            select = (CheckBox) itemView.findViewById(R.id.select);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            tv_userName = (TextView) itemView.findViewById(R.id.name);
            item_layout = (LinearLayout) itemView.findViewById(R.id.user_layout);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
