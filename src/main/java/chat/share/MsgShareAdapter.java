/*
 * Lists shared messages in a RecyclerView. getItemViewType asks FileUtils for a type code, and
 * onCreateViewHolder maps that code to a holder class. onBindViewHolder fills the common sender
 * name, time and avatar, then hands the message to the holder's bindData and attaches a long-press
 * menu listener.
 */
package chat.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.R;

import app.util.FileUtils;
import app.util.ParamUtil;
import app.chat.menu.FileItemHolder;
import app.chat.menu.IdCardHolder;
import app.chat.menu.ImageItemHolder;
import app.chat.menu.MapItemHolder;
import app.chat.menu.MessageViewHolder;
import app.chat.menu.MsgLongClickListener;
import app.chat.menu.ShareMsgHolder;
import app.chat.menu.TextItemHolder;
import app.chat.menu.TextMsgHolder;
import app.chat.menu.TextPlaceholderHolder;
import app.chat.menu.VideoItemHolder;
import app.chat.menu.VoiceItemHolder;
import app.chat.menu.WorkItemHolder;
import app.util.TimeFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Shows shared messages, each bound by the MessageViewHolder subclass chosen by its view type.
 */
public class MsgShareAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference: the constructor stores the caller's list itself, so callers change the
     * rows by changing that list and notifying the adapter.
     */
    public List<MsgInfo> messages;

    public MsgShareAdapter(List list) {
        this.messages = list;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int i) {
        return FileUtils.getItemType(messages.get(i));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MessageViewHolder vh = (MessageViewHolder) holder;
        // Assigned on every bind; the avatar check just below reads the previous message through
        // it.
        vh.msgList = messages;
        MsgInfo item = messages.get(i);

        // 分组头像逻辑
        boolean isHide = i > 0 && vh.msgList.get(i - 1).senderPic.equals(item.senderPic);

        vh.username.setText(item.senderName);
        // formatSmartTime receives timestamp divided by 1000, so 5000 becomes 5.
        vh.timeText.setText(TimeFormatter.formatSmartTime(item.timestamp / 1000));

        // The avatar is hidden when the previous row has the same senderPic, so row 0 always shows
        // it. INVISIBLE rather than GONE keeps the space the icon takes.
        if (isHide) {
            vh.userIcon.setVisibility(View.INVISIBLE);
        } else {
            RequestManager requestManager = Glide.with(vh.itemView.getContext());
            ((RequestBuilder) ParamUtil.loadImage(item.senderPic, requestManager, R.mipmap.default_man).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.default_man)).into(vh.userIcon);
            vh.userIcon.setVisibility(View.VISIBLE);
        }

        vh.bindData(item, i);
        // A new listener is set on every bind, so a long press sees this row's current message and
        // position.
        vh.contentLayout.setOnLongClickListener(new MsgLongClickListener(vh, item, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type starts from the same item_msg_share_detail layout; only the holder class
        // differs.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_msg_share_detail, viewGroup, false);
        // Codes map to holders: 1 TextMsgHolder, 2 ImageItemHolder, 5 VoiceItemHolder, 6
        // VideoItemHolder, 10 FileItemHolder, 100 TextItemHolder, 11 TextPlaceholderHolder, 88
        // MapItemHolder, 23 WorkItemHolder, 24 ShareMsgHolder and 22 IdCardHolder. Any other code
        // falls back to TextMsgHolder.
        if (i == 1) {
            return new TextMsgHolder(view);
        } else if (i == 2) {
            return new ImageItemHolder(view);
        } else if (i == 5) {
            return new VoiceItemHolder(view);
        } else if (i == 6) {
            return new VideoItemHolder(view);
        } else if (i == 10) {
            return new FileItemHolder(view);
        } else if (i == 100) {
            return new TextItemHolder(view);
        } else if (i == 11) {
            return new TextPlaceholderHolder(view);
        } else if (i == 88) {
            return new MapItemHolder(view);
        } else if (i == 23) {
            return new WorkItemHolder(view);
        } else if (i == 24) {
            return new ShareMsgHolder(view);
        } else if (i == 22) {
            return new IdCardHolder(view);
        } else {
            return new TextMsgHolder(view);
        }
    }
}
