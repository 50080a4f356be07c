/*
 * Binds a list of PIMMsgInfo chat messages into a RecyclerView, one row per message. Each row's
 * view type comes from FileUtils.getMessageType and selects the MessageViewHolder subclass.
 * onBindViewHolder first resets the shared row widgets. It then fills the parts every type shares
 * (selection checkbox, time header, avatar, send state, read receipt and long-press menu) and
 * finally hands over to the holder's own bindMessage. Selection state is read from the
 * ShareMessageCache singleton, and chat mode and group size come from EmojiState, so both must be
 * current before the list is refreshed.
 */
package app.chat.plus;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.history.holder.ChatIdCardHolder;
import app.chat.history.holder.ChatImageHolder;
import app.chat.history.holder.ChatLinkHolder;
import app.chat.history.holder.ChatMapHolder;
import app.chat.history.holder.ChatShareMsgHolder;
import app.chat.history.holder.ChatSystemHolder;
import app.chat.history.holder.ChatTextHolder;
import app.chat.history.holder.FileMessageViewHolder;
import app.chat.history.holder.LinkHolder;
import app.chat.history.holder.MenuLongClickShowOther;
import app.chat.history.holder.MenuLongClickShowSelf;
import app.chat.history.holder.MessageViewHolder;
import app.chat.history.holder.MsgCheckListener;
import app.chat.history.holder.MyDetailClickListener;
import app.chat.history.holder.ReadListClickListener;
import app.chat.history.holder.ResendPopupClickListener;
import app.chat.history.holder.SenderCardClickListener;
import app.chat.history.holder.TextMessageViewHolder;
import app.chat.history.holder.VideoHolder;
import app.chat.history.holder.VoiceHolder;
import app.chat.send.EmojiState;
import app.share.message.ShareMessageCache;
import app.util.TimeFormatter;
import app.businesscard.CardManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgAction;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.util.FileUtils;

import java.util.List;
import app.util.ParamUtil;

public class ChatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on every bind and handed to each holder as msgList. The constructor stores the caller's
     * list object, so changes made by callers must be followed by a notify call on this adapter.
     */
    public List<PIMMsgInfo> messages;
    public Context context;

    /**
     * Copied into each holder's showCheckBox on bind. It also picks the time header colour:
     * text_time when set, text_time_nor otherwise.
     */
    public boolean timeHighlight = false;
    // 控制是否显示复选框
    public boolean selectMode = false;
    public static boolean speakerOn = true;

    public ChatHistoryAdapter(Context context, List<PIMMsgInfo> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type code drives both the holder choice in onCreateViewHolder and the per-type
        // branches in onBindViewHolder.
        return FileUtils.getMessageType(messages.get(position).msg);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        // This cast requires every holder returned by onCreateViewHolder to extend
        // MessageViewHolder.
        MessageViewHolder messageHolder = (MessageViewHolder) holder;

        // 复选框是否显示
        messageHolder.inSelectMode = this.selectMode;
        messageHolder.msgType = getItemViewType(i);

        PIMMsgInfo msg = messages.get(i);
        // Timestamps are stored in microseconds (senders write currentTimeMillis() * 1000), so
        // dividing by 1000 gives milliseconds.
        long curTime = msg.msg.timestamp / 1000;
        if (i > 0) {
            long prevTime = messages.get(i - 1).msg.timestamp / 1000;
            // A gap of at most 180000 ms (three minutes) from the previous message zeroes curTime,
            // which later hides the time header. For example, messages 2.5 minutes apart share one
            // header. The first row always gets a header unless its value is zero or negative.
            if (curTime - prevTime <= 3 * 60 * 1000) {
                curTime = 0;
            }
        }

        // 设置属性
        boolean showCheckBox = messageHolder.showCheckBox = timeHighlight;
        messageHolder.msgPosition = i;
        messageHolder.selectedMsg = msg;
        messageHolder.msgList = messages;
        messageHolder.listAdapter = this;

        // 默认隐藏头像
        messageHolder.leftAvatar.setVisibility(View.INVISIBLE);
        messageHolder.rightAvatar.setVisibility(View.INVISIBLE);

        messageHolder.msgStateIcon.setVisibility(View.GONE);
        messageHolder.sendProgress.setVisibility(View.GONE);
        messageHolder.sendErrorIcon.setVisibility(View.GONE);

        messageHolder.unreadText.setVisibility(View.GONE);
        messageHolder.unreadText.setText("");

        // 复选框是否显示
        int currentMsgType = FileUtils.getMessageType(msg.msg);
        // Type 234 is the type that gets a ChatSystemHolder, so those rows never show a checkbox,
        // even in select mode.
        if (messageHolder.inSelectMode && currentMsgType != 234) {
            messageHolder.checkBox.setVisibility(View.VISIBLE);

            // 本消息是否被选中
            boolean selected = false;
            ShareMessageCache cache = ShareMessageCache.getInstance();
            // Linear scan of the share cache. A msgId match marks this row checked, so the check
            // state survives scrolling and rebinding.
            for (int j = 0; j < cache.messages.size(); j++) {
                PIMMsgInfo cachedMsg = cache.messages.get(j);
                String id1 = cachedMsg.msg.msgId;
                String id2 = msg.msg.msgId;

                // 去除可能的new_msg
                if (id1.indexOf("new_msg") > 0) {
                    id1 = id1.substring(0, id1.indexOf("new_msg"));
                }

                // 如果id相等，说明messageHolder的msg在缓存中，checkbox需要为true
                if (id1.equals(id2)) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                messageHolder.checkBox.setChecked(true);
            } else {
                messageHolder.checkBox.setChecked(false);
            }
        } else {
            messageHolder.checkBox.setVisibility(View.GONE);
        }
        // Attached whether or not the checkbox is visible, bound to this holder and message.
        messageHolder.checkBox.setOnClickListener(new MsgCheckListener(messageHolder, msg));

        // 判断是否显示时间头
        if (curTime <= 0) {
            messageHolder.timeText.setVisibility(View.GONE);
        } else {
            messageHolder.timeText.setVisibility(View.VISIBLE);
            if (showCheckBox) {
                ParamUtil.applyTextColor(messageHolder.itemView, R.color.text_time, messageHolder.timeText);
            } else {
                ParamUtil.applyTextColor(messageHolder.itemView, R.color.text_time_nor, messageHolder.timeText);
            }
            // Receives the millisecond value computed above, not the stored microseconds.
            messageHolder.timeText.setText(TimeFormatter.formatSmartTime(curTime));
        }

        // 判断是不是自己发的
        String myUid = CardManager.getInstance().cardInfo.uid;
        // Compares the sender id with the logged-in card's uid through ParamUtil.appendEquals. The
        // result chooses the right-aligned own-message layout or the left-aligned layout with name
        // and avatar.
        boolean isMe = ParamUtil.appendEquals(new StringBuilder(), msg.msg.senderId, "", myUid);
        if (isMe) { // 自己
            messageHolder.rightAvatar.setOnClickListener(new MyDetailClickListener(messageHolder));
            messageHolder.leftName.setVisibility(View.GONE);
            messageHolder.rightAvatar.setVisibility(View.VISIBLE);
            // The avatar loads through ParamUtil.loadImage with default_man as placeholder and as
            // error image, cropped to a circle.
            RequestManager requestManager = Glide.with(messageHolder.itemView.getContext());
            ((RequestBuilder) ParamUtil.loadImage(msg.msg.senderPic, requestManager, R.mipmap.default_man)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.default_man))
                    .into(messageHolder.rightAvatar);

            messageHolder.sendErrorIcon.setVisibility(View.GONE);
            messageHolder.sendProgress.setVisibility(View.GONE);
            // Send state is encoded as a suffix on msgId. Senders give pending messages an id
            // ending in "sending" and failed ones an id ending in "send_err", which shows a
            // spinner or a tappable error icon. Any other id shows neither.
            if (msg.msg.msgId.endsWith("sending")) {
                messageHolder.sendProgress.setVisibility(View.VISIBLE);
            } else if (msg.msg.msgId.endsWith("send_err")) {
                messageHolder.sendErrorIcon.setVisibility(View.VISIBLE);
                messageHolder.sendErrorIcon.setOnClickListener(new ResendPopupClickListener(messageHolder, msg, i));
            }

            // 是否需要已读回执
            MsgAction action = msg.msg.action;
            // Read receipts appear only for own messages that asked for one (read_req_flag 1) and
            // are not type 14, which is another type rendered by ChatSystemHolder.
            if (action != null && action.read_req_flag == 1 &&
                    msg.msg.msgType != 14) {
                messageHolder.unreadText.setVisibility(View.VISIBLE);

                // 群聊的未读消息显示功能
                if (EmojiState.getInstance().mode == 2) {
                    if (msg.msg.unread_num == -1) {
                        // For example, with page 5 the row reads "4人未读".
                        int groupSize = EmojiState.getInstance().page - 1;
                        messageHolder.unreadText.setText(groupSize + "人未读");
                        ParamUtil.applyTextColor(messageHolder.itemView, R.color.color_blue, messageHolder.unreadText);
                    } else if (msg.msg.unread_num == 0) {
                        messageHolder.unreadText.setText("全部已读");
                        ParamUtil.applyTextColor(messageHolder.itemView, R.color.gray, messageHolder.unreadText);
                    } else {
                        messageHolder.unreadText.setText( msg.msg.unread_num + "人未读");
                        ParamUtil.applyTextColor(messageHolder.itemView, R.color.color_blue, messageHolder.unreadText);
                    }
                }
                // 1对1的未读消息显示功能
                else {
                    // In one-to-one mode only zero versus nonzero matters. A value of 0 shows the
                    // read string in gray; any other value, including -1, shows the unread string
                    // in blue.
                    if (msg.msg.unread_num == 0) {
                        messageHolder.unreadText.setText(PJIMApplication.getAppString(R.string.readed));
                        ParamUtil.applyTextColor(messageHolder.itemView, R.color.gray, messageHolder.unreadText);
                    } else {
                        messageHolder.unreadText.setText(PJIMApplication.getAppString(R.string.willread));
                        ParamUtil.applyTextColor(messageHolder.itemView, R.color.color_blue, messageHolder.unreadText);
                    }
                }
            } else {
                messageHolder.unreadText.setVisibility(View.GONE);
            }
            // The read-list listener is attached even when the unread text is hidden.
            messageHolder.unreadText.setOnClickListener(new ReadListClickListener(messageHolder, msg));

            messageHolder.centerContainer.setGravity(Gravity.RIGHT);

            // 消息被长按的逻辑
            messageHolder.subContainer.setOnLongClickListener(new MenuLongClickShowSelf(messageHolder, msg, i));
        } else { // 别人
            // layout gravity
            messageHolder.centerContainer.setGravity(Gravity.LEFT);

            // Type 5 rows use VoiceHolder. The file name is the last '/' segment of the content
            // (for example "x/y/z" gives "z"), looked up in the app cache directory. The state
            // icon shows only while that file is absent.
            if (messageHolder.msgType == 5) {
                String[] filenameArr = msg.msg.content.split("/");
                String fileName = filenameArr[filenameArr.length - 1];
                // 本地文件不存在时显示状态图标
                if (ParamUtil.fileExists(ParamUtil.newBuilder(FileUtils.getCacheDir(messageHolder.itemView.getContext())).append(fileName).toString())) {
                    messageHolder.msgStateIcon.setVisibility(View.GONE);
                } else {
                    messageHolder.msgStateIcon.setVisibility(View.VISIBLE);
                }
            }
            RequestManager requestManager = Glide.with(messageHolder.itemView.getContext());
            ((RequestBuilder) ParamUtil.loadImage(msg.msg.senderPic, requestManager, R.mipmap.default_man)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.default_man))
                    .into(messageHolder.leftAvatar);


            // 头像和昵称显示逻辑
            messageHolder.leftName.setText("" + msg.msg.senderName);
            // Mode 1 hides sender names; every other mode, including group mode 2, shows them.
            if (EmojiState.getInstance().mode == 1) {
                messageHolder.leftName.setVisibility(View.GONE);
            } else {
                messageHolder.leftName.setVisibility(View.VISIBLE);
            }

            messageHolder.leftAvatar.setVisibility(View.VISIBLE);
            messageHolder.leftAvatar.setOnClickListener(new SenderCardClickListener(messageHolder, msg));

            // 消息被长按的逻辑
            messageHolder.subContainer.setOnLongClickListener(new MenuLongClickShowOther(messageHolder, msg, i));
        }

        // Runs last, so whatever the type-specific holder sets wins over the shared setup above.
        messageHolder.bindMessage(i, msg);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Every view type inflates the same item_chat_new_hisotry layout; only the holder class
        // wrapping it differs.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View sub = layoutInflater.inflate(R.layout.item_chat_new_hisotry, parent, false);
        if (type == 234) {
            // Types 234 and 14 both map to ChatSystemHolder.
            return new ChatSystemHolder(sub);
        } else if (type == 1) {
            return new ChatTextHolder(sub);
        } else if (type == 2) {
            return new ChatImageHolder(sub);
        } else if (type == 5) {
            return new VoiceHolder(sub);
        } else if (type == 6) {
            // VideoHolder is the only holder that also receives the adapter's context.
            return new VideoHolder(context, sub);
        } else if (type == 10) {
            return new FileMessageViewHolder(sub);
        } else if (type == 100) {
            return new TextMessageViewHolder(sub);
        } else if (type == 11) {
            return new ChatLinkHolder(sub);
        } else if (type == 14) {
            return new ChatSystemHolder(sub);
        } else if (type == 88) {
            return new ChatMapHolder(sub);
        } else if (type == 23) {
            return new LinkHolder(sub);
        } else if (type == 24) {
            return new ChatShareMsgHolder(sub);
        } else if (type == 22){
            return new ChatIdCardHolder(sub);
        }
        // Any type code not listed above falls back to a plain ChatTextHolder.
        return new ChatTextHolder(sub);
    }
}
