/*
 * RecyclerView adapter that shows each notification message from a JSON body kept in the message
 * content. Binding reads time, HTML content, title, link and optional apply fields, uses the
 * adapter's title when the JSON title is empty, and makes a row click open the link in a web
 * screen. Binding the last row calls the ItemActionListener, which is how the detail screen pages
 * in more messages.
 */
package app.notification.list;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import java.util.List;

import org.json.JSONObject;

import app.listener.ItemActionListener;

public class NotificationMsgAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; getItemCount follows the caller's list, so the adapter must be notified
     * after the list changes.
     */
    public List<PIMMsgInfo> messages;
    public Context context;
    public ItemActionListener listener;
    public String title;
    /**
     * When true, every bound row shows the apply time and user lines; rows already on screen keep
     * their old visibility until they are bound again.
     */
    public boolean showApplyInfo = false;

    public NotificationMsgAdapter(Context context, String title, String notUserId,
                                  List<PIMMsgInfo> messages, ItemActionListener listener) {

        this.messages = messages;
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is the same for every position, so one holder class serves all rows.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        PIMMsgInfo messageInfo = messages.get(position);
        String link = null;
        // On a parse error the row's texts are cleared, the apply lines are hidden, and link
        // stays null so a tap opens nothing.
        try {
            JSONObject json = new JSONObject(messageInfo.msg.content);
            // optString returns an empty string for a missing key, so absent fields show as blank
            // text instead of failing the bind.
            notificationViewHolder.timeView.setText(json.optString("dateTime"));
            LogUtil.i("dev_content", messageInfo.msg.content + "");
            notificationViewHolder.contentView.setText(Html.fromHtml(json.optString("content")));
            String name = json.optString("title");
            // A missing linkUrl gives an empty string, so link stays null only when parsing
            // throws.
            link = json.optString("linkUrl");
            if (TextUtils.isEmpty(name)) {
                name = title;
            }

            notificationViewHolder.titleView.setText(name);
            // Both branches set visibility because holders are reused; a row bound with
            // showApplyInfo false must not keep lines shown by an earlier bind.
            if (showApplyInfo) {
                notificationViewHolder.applyUserView.setVisibility(View.VISIBLE);
                notificationViewHolder.applyTimeView.setVisibility(View.VISIBLE);
                // Each apply line formats its string resource with the JSON value as the format
                // argument.
                notificationViewHolder.applyTimeView.setText(context.getString(R.string.applyTime,
                        json.optString("applyTime")));
                notificationViewHolder.applyUserView.setText(context.getString(R.string.applyUser,
                        json.optString("formName")));

            } else {
                notificationViewHolder.applyUserView.setVisibility(View.GONE);
                notificationViewHolder.applyTimeView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Every field is reset because the reused holder may still show a previous row's text.
            notificationViewHolder.timeView.setText("");
            notificationViewHolder.contentView.setText("");
            notificationViewHolder.titleView.setText(title);
            notificationViewHolder.applyUserView.setVisibility(View.GONE);
            notificationViewHolder.applyTimeView.setVisibility(View.GONE);
        }
        // Copied into a final local so the anonymous click listener can capture it.
        final String url = link;

        // A new listener on each bind replaces the one left by the holder's previous row.
        notificationViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null) {
                    ActivityWebTitle.toWeb(context,url);
                }
            }
        });

        // reaching the last item asks for more messages
        if (position == getItemCount() - 1) {
            // Runs on every bind of the last row, so it fires again whenever that row is rebound.
            listener.onItemAction(2, 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_noti_msg, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once at creation so binding does not search for them again.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView timeView;
        public TextView contentView;
        public TextView titleView;
        public TextView applyUserView;
        public TextView applyTimeView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.text);
            titleView = itemView.findViewById(R.id.name_title);
            applyUserView = itemView.findViewById(R.id.apply_user);
            applyTimeView = itemView.findViewById(R.id.apply_time);
        }
    }
}
