/*
 * Lists matched chat messages as plain text rows, using the same row layout as AdapterSearchMsg.
 * Each row shows a sender label with time, and the message content exactly as stored, whatever its
 * type. The image view in that layout is hidden on every bind.
 */
package com.gardevo.activity.search_chat;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.utils.ToolGetUserInfo;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class AdapterSearchTxt extends RecyclerView.Adapter
{
    /**
     * Stored as given; the caller owns it and must notify the adapter after changing it.
     */
    private List<PIMMsgInfo> msgList;
    private Context context;


    public AdapterSearchTxt(Context context, List<PIMMsgInfo> msgList)
    {
        this.msgList = msgList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_chat_history, null);
        SearchHistory history = new SearchHistory(view);

        return history;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SearchHistory history = (SearchHistory)holder;
        PIMMsgInfo bean = msgList.get(position);
        // The shared layout has an image view; hiding it on every bind keeps a recycled row
        // text-only.
        history.imageIiew.setVisibility(View.GONE);

        // Own messages are labelled "我" in the search_my_txt color; other senders get their name
        // in black.
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals("" + bean.msg.senderId))
        {
            // The timestamp is divided by 1000 before it goes to Date, so a stored value of 1000
            // times the milliseconds becomes milliseconds.
            history.itemTime.setText("我" + "  " + DateFormat.getDateTimeInstance().format(new Date(bean.msg.timestamp / 1000)));
            history.itemTime.setTextColor(context.getResources().getColor(R.color.search_my_txt));
        }
        else
        {
            ItemDbUserInfo userInfo = ToolGetUserInfo.getInfo().findOtherUserInfo(bean.msg.senderId + "");
            // An unknown sender or a blank name leaves only the two spaces before the time.
            String userName = (userInfo != null && !TextUtils.isEmpty(userInfo.user_name)) ? userInfo.user_name : "";
            history.itemTime.setText(userName + "  " + DateFormat.getDateTimeInstance().format(new Date(bean.msg.timestamp / 1000)));
            history.itemTime.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        // Shown as-is, with no emoji replacement and no handling of image or file messages.
        history.txtContent.setText(bean.msg.content);
    }


    @Override
    public int getItemCount()
    {
        return msgList.size();
    }

    public class SearchHistory extends RecyclerView.ViewHolder
    {
        ImageView imageIiew;
        TextView itemTime;
        TextView txtContent;
        public SearchHistory(View view)
        {
            super(view);
            imageIiew = view.findViewById(R.id.imageIiew);
            itemTime = view.findViewById(R.id.itemTime);
            txtContent = view.findViewById(R.id.txtContent);
        }
    }
}
