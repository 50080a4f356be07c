package com.gardevo.new_version.notification;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_web.ActivityWebTitle;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows notification messages whose content is a JSON object with dateTime, content, title and
 * linkUrl. In the approval layout it also reads applyTime and formName. The list is the caller's
 * own list, not a copy.
 */
public class AdapterNotification extends RecyclerView.Adapter {

    private List<PIMMsgInfo> messageList;
    private Context context;
    private String name;
    private String img;
    private InterItemClick listener;
    /**
     * Replaced through setMsgType. 103 holds only until that call is made.
     */
    private int tyep = 103;
    /**
     * When true, each row shows the applicant and the application time.
     */
    public boolean isDaiBan = false;


    public AdapterNotification(Context context, String name, String img, List<PIMMsgInfo> messageList, InterItemClick listener) {
        this.messageList = messageList;
        this.context = context;
        this.name = name;
        this.img = img;
        this.listener = listener;
    }

    public void setMsgType(int tyep) {
        this.tyep = tyep;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_noti_msg, because only one view type exists.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_noti_msg, parent, false);
        HolderNoti holderNoti = new HolderNoti(inflate);
        return holderNoti;
    }


    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final HolderNoti holderNoti = ((HolderNoti) holder);
        PIMMsgInfo msgInfo = messageList.get(position);
        // If the content is not valid JSON, the exception is printed and linkUrl stays empty. The
        // text views keep what the holder showed before.
        String linkUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(msgInfo.msg.content);
            // optString returns an empty string for a missing key, so missing fields show as
            // blank.
            holderNoti.time.setText(jsonObject.optString("dateTime"));
            LogUtil.i("znh_content", msgInfo.msg.content + "");
            holderNoti.text.setText(jsonObject.optString("content"));
            String title = jsonObject.optString("title");
            linkUrl = jsonObject.optString("linkUrl");
            // An empty title falls back to the name passed to the constructor.
            String nameTitle = TextUtils.isEmpty(title) ? name : title;
            holderNoti.name_title.setText(nameTitle);
            if (isDaiBan) {
                holderNoti.apply_user.setVisibility(View.VISIBLE);
                holderNoti.apply_time.setVisibility(View.VISIBLE);
                holderNoti.apply_time.setText("申请时间：" + jsonObject.optString("applyTime"));
                holderNoti.apply_user.setText("申请人：" + jsonObject.optString("formName"));
            } else {
                holderNoti.apply_user.setVisibility(View.GONE);
                holderNoti.apply_time.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied to a final local so the click listener can capture it.
        final String finalLinkUrl = linkUrl;
        holderNoti.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWebTitle.toWeb(context, finalLinkUrl);
            }
        });
        // Binding the last row asks the activity for the next page. The activity ignores the
        // request while hasMore is false or the list is empty.
        if (position == getItemCount() - 1) {
            listener.clickPos(2, 0);
        }
    }

    public void setDaiBan(boolean daiBan) {
        isDaiBan = daiBan;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // Reads the shared list directly, so size changes show only after notifyDataSetChanged.
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the default type, so onCreateViewHolder needs no branching.
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's views, looked up once for each inflated layout.
     */
    public class HolderNoti extends RecyclerView.ViewHolder {
        public View item_layout;
        public TextView time;
        public TextView text;
        public TextView name_title;
        public TextView apply_user;
        public TextView apply_time;

        public HolderNoti(View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            time = ((TextView) itemView.findViewById(R.id.time));
            text = ((TextView) itemView.findViewById(R.id.text));
            name_title = ((TextView) itemView.findViewById(R.id.name_title));
            apply_user = ((TextView) itemView.findViewById(R.id.apply_user));
            apply_time = ((TextView) itemView.findViewById(R.id.apply_time));
        }
    }
}
