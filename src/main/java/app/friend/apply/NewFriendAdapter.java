/*
 * Binds ContactSortKey rows to item_new_friend views, showing the avatar, the name and the remark,
 * then chooses the buttons or the label from the row's sortIndex. Each button reports a click to
 * the ItemActionListener as a pair of the position and an action code, and the listener decides
 * what that code does. Each bind first hides the state label and both buttons, so a recycled
 * holder keeps no visibility from the row it showed before.
 */
package app.friend.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.R;
import com.gardevo.widget.CircleImageView;


import app.businesscard.ContactSortKey;
import app.listener.ItemActionListener;

import java.util.List;
import com.bumptech.glide.Glide;
import app.util.ParamUtil;

public class NewFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference and never changed here, so whoever changes it must notify the
     * adapter afterwards.
     */
    public List<ContactSortKey> items;
    public Context context;
    public ItemActionListener listener;

    /**
     * The listener may be null, in which case button clicks do nothing.
     */
    public NewFriendAdapter(Context context, List<ContactSortKey> items, ItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NewFriendHolder friendHolder = (NewFriendHolder) holder;
        ContactSortKey item = items.get(position);
        // A null entry makes throw null raise a NullPointerException, so the list must not contain
        // nulls.
        if (item == null) {
            throw null;
        }
        // The image source is read from pinyin, which the apply callbacks fill with the record's
        // userPhoto.
        ParamUtil.loadImage(item.pinyin, Glide.with(context), R.mipmap.default_man).into(friendHolder.avatar);
        friendHolder.nameText.setText(item.name);
        friendHolder.infoText.setText(item.remark);
        // Resetting all three views here lets each branch below show only what it needs.
        friendHolder.stateText.setVisibility(View.GONE);
        friendHolder.agreeButton.setVisibility(View.GONE);
        friendHolder.refuseButton.setVisibility(View.GONE);
        // 根据不同的状态显示不同的组件
        if (item.sortIndex == 2) {
            // For sortIndex 2 there is a single re-invite button, which reports action 3.
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.agreeButton.setText(context.getString(R.string.re_invi));
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The reported position is the one captured at bind time, not a value
                        // looked up again when the click happens.
                        listener.onItemAction(position, 3);
                    }
                }
            });
        } else if (item.sortIndex == 30) {
            // For sortIndex 30, agree reports 30 and refuse reports 31.
            friendHolder.agreeButton.setText(context.getString(R.string.agree));
            friendHolder.refuseButton.setText(context.getString(R.string.refuse));
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 31);
                    }
                }
            });
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 30);
                    }
                }
            });
        } else if (item.sortIndex == 40) {
            // For sortIndex 40, the re-invite button reports 43 instead of 3.
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.agreeButton.setText(context.getString(R.string.re_invi));
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 43);
                    }
                }
            });
        } else if (item.sortIndex == 101) {
            // For sortIndex 101 only the detail label is shown; with no visible buttons the row
            // offers no action.
            friendHolder.stateText.setVisibility(View.VISIBLE);
            friendHolder.stateText.setText(context.getString(R.string.deatil));
        } else if (item.sortIndex == 100) {
            // For sortIndex 100, which the callbacks assign to every status other than "1", agree
            // reports 0 and refuse reports 1.
            friendHolder.agreeButton.setText(context.getString(R.string.agree));
            friendHolder.refuseButton.setText(context.getString(R.string.refuse));
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 1);
                    }
                }
            });
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 0);
                    }
                }
            });
        } else if (item.sortIndex == 50) {
            // For sortIndex 50, agree reports 50 and refuse reports 51.
            friendHolder.agreeButton.setText(context.getString(R.string.agree));
            friendHolder.refuseButton.setText(context.getString(R.string.refuse));
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 51);
                    }
                }
            });
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 50);
                    }
                }
            });
        }else if (item.sortIndex == 60) {
            // For sortIndex 60 there is one re-apply button, which reports 60.
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.agreeButton.setText(context.getString(R.string.re_apply));
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 60);
                    }
                }
            });
        }else if (item.sortIndex == 70) {
            // For sortIndex 70 the layout is the same as for 60, but the button reports 70.
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.agreeButton.setText(context.getString(R.string.re_apply));
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 70);
                    }
                }
            });
        } else {
            // Any other sortIndex, for example 5, gets the same agree 0 and refuse 1 as sortIndex
            // 100.
            friendHolder.agreeButton.setText(context.getString(R.string.agree));
            friendHolder.refuseButton.setText(context.getString(R.string.refuse));
            friendHolder.agreeButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setVisibility(View.VISIBLE);
            friendHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 1);
                    }
                }
            });
            friendHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemAction(position, 0);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one layout, so viewType is ignored.
        View itemView = ParamUtil.inflate(parent, R.layout.item_new_friend, parent, false);
        return new NewFriendHolder(itemView);
    }

    /**
     * ViewHolder
     */
    public class NewFriendHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView stateText, nameText, numText, infoText;
        public Button agreeButton, refuseButton;

        public NewFriendHolder(View view) {
            super(view);
            this.avatar = view.findViewById(R.id.avatar);
            this.stateText = view.findViewById(R.id.state);
            this.nameText = view.findViewById(R.id.name);
            this.numText = view.findViewById(R.id.num);
            this.infoText = view.findViewById(R.id.info);
            // agreeButton is bound to btn_sure and refuseButton to btn_cancel.
            this.agreeButton = view.findViewById(R.id.btn_sure);
            this.refuseButton = view.findViewById(R.id.btn_cancel);
        }
    }
}
