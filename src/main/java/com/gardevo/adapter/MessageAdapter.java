package com.gardevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevo.R;
import com.gardevo.activity.AttributeCardGroupActivity;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.application.ConfigPath;
import com.gardevo.entity.Message;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.notification.ActivityDetailNotification;
import app.util.DensityUtil;
import com.gardevo.utils.EmojiUtil;
import com.gardevo.widget.CircleImageView;
import com.gardevo.widget.PopWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the session list. getItemViewType always returns MESSAGE, so every row goes through
 * MessageHolder; the type codes checked below (1 single chat, 2 group, 3, 111 to 114, 1111) pick
 * the avatar, the tap target and whether a long-press menu exists.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int SEARCH = 0;
    private final int MESSAGE = 1;

    /**
     * Action codes passed to InterItemClick.clickPos, together with the row position, when an
     * entry in the long-press popup is tapped.
     */
    public static final int ITEMUPTOP = 2;//置顶
    public static final int  ITEMDELETE = 3;//删除

    private LayoutInflater inflater;
    private List<Message> messageList;
    private Context context;

    private PopWindow popWindow;
    private InterItemClick listenerClick;

    public MessageAdapter(Context context, List<Message> messageList, InterItemClick listenerClick) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messageList = messageList;
        this.listenerClick = listenerClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_line_message, parent, false);
            return new SeachHolder(view);
        }
        View view = inflater.inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so every view state below is set in both branches. Dropping an
        // else would carry a previous row's visibility or listener into this one.
        if (getItemViewType(position) == MESSAGE) {
            final MessageHolder messageHolder = (MessageHolder) holder;
            final Message messageCut = messageList.get(position);
            if (messageCut.isLastMsg) {
                messageHolder.sessionLine.setVisibility(View.GONE);
            } else {
                messageHolder.sessionLine.setVisibility(View.VISIBLE);
            }
            //添加置顶标示
            if (messageCut.isTop) {
                messageHolder.is_top_tag.setVisibility(View.VISIBLE);
            } else {
                messageHolder.is_top_tag.setVisibility(View.GONE);
            }
            // Only single (1) and group (2) sessions get the pin/delete popup. Every other type
            // has its long-click listener cleared, so a recycled holder cannot keep one.
            if (messageCut.getType() == 1 || messageCut.getType() == 2) {
                // 长按会话
                messageHolder.item_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        popWindow = new PopWindow(context, R.layout.pop_msg_window);
                        TextView deleteView = (TextView) popWindow.getView().findViewById(R.id.delete_msg);
                        TextView toUpTopView = (TextView) popWindow.getView().findViewById(R.id.toUpTop);
                        //添加上读取isToUp属性来判断字段是否为置顶
                        if (messageList.get(position).isTop) {
                            toUpTopView.setText("取消置顶");
                        } else {
                            toUpTopView.setText("置顶");
                        }
                        // PopupWindow needs a background for the outside-touch dismissal set below
                        // to take effect.
                        popWindow.setBackgroundDrawable(new BitmapDrawable());
                        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popWindow.setOutsideTouchable(true);
                        // Places the popup above the row, offset from its middle. For a
                        // 1080px-wide row at density 3 and a 200px-tall item: x = 540 - 180 =
                        // 360px, y = -200 - 105 = -305px.
                        popWindow.showAsDropDown(messageHolder.item_layout, v.getWidth() / 2 - DensityUtil.dp2px(context, 60f), -(messageHolder.item_layout.getBottom() - messageHolder.item_layout.getTop()) - DensityUtil.dp2px(context, 35f));
                        //置顶点击
                        toUpTopView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                                if (listenerClick != null) {
                                    listenerClick.clickPos(position, ITEMUPTOP);
                                }
                            }
                        });
                        //点击删除会话
                        deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                                if (listenerClick != null) {
                                    listenerClick.clickPos(position, ITEMDELETE);
                                }
                            }
                        });
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            } else {
                messageHolder.item_layout.setOnLongClickListener(null);
            }
            // Type 2 opens the group card. Type 1 opens the chat and first zeroes the unread count
            // in both the model and the badge, so the row shows no badge on return. Other types do
            // nothing.
            messageHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageCut.getType() == 2) {
                        Intent intent = new Intent(context, AttributeCardGroupActivity.class);
                        intent.putExtra("id", messageCut.getId());
                        context.startActivity(intent);
                    } else if (messageCut.getType() == 1) {
                        Intent intent = new Intent(context, ActivityChatNew.class);
                        intent.putExtra("name", messageCut.getName());
                        intent.putExtra("id", messageCut.getId());
                        intent.putExtra("type", messageCut.getType());
                        intent.putExtra("time", messageCut.getTimestamp());
                        messageCut.setUnRead(0);
                        messageHolder.unread.setText("");
                        messageHolder.unread.setVisibility(View.INVISIBLE);
                        context.startActivity(intent);
                    }
                }
            });
            // Reset first because only type 114 shows the empty placeholder. Without this, a
            // recycled holder would stay hidden.
            messageHolder.item_empty.setVisibility(View.GONE);
            messageHolder.item_layout.setVisibility(View.VISIBLE);
            if (messageCut.getType() == 3) {
                messageHolder.avatar.setImageResource(R.mipmap.icon_news_notice);
                messageHolder.item_layout.setOnLongClickListener(null);
            } else if (messageCut.getType() == 114) {// 占位
                messageHolder.item_empty.setVisibility(View.VISIBLE);
                messageHolder.item_layout.setVisibility(View.GONE);
                messageHolder.item_layout.setOnLongClickListener(null);
            } else if (messageCut.getType() == 111) {// 待办事项
                messageHolder.avatar.setImageResource(R.mipmap.news_need_to_be_dealt_with);
                messageHolder.item_layout.setOnLongClickListener(null);
            } else if (messageCut.getType() == 112) {// 提醒
                messageHolder.avatar.setImageResource(R.mipmap.news_remind);
                messageHolder.item_layout.setOnLongClickListener(null);
            } else if (messageCut.getType() == 1111) {// 通知
                // Notification avatars are loaded without ConfigPath.avaEnd, unlike type 1 and the
                // fallback.
                Glide.with(context).load("https://app.chat-service.example" + messageCut.getAvatar()).placeholder(R.mipmap.news_need_to_be_dealt_with).into(messageHolder.avatar);
            } else if (messageCut.getType() == 113) {// 通知
                messageHolder.avatar.setImageResource(R.mipmap.news_notice);
                messageHolder.item_layout.setOnLongClickListener(null);
            } else if (messageCut.getType() == 1) {// 单人
                Glide.with(context).load("https://app.chat-service.example" + messageCut.getAvatar() + ConfigPath.avaEnd).placeholder(R.mipmap.default_female).into(messageHolder.avatar);
            } else if (messageCut.getType() == 2){
                Glide.with(context).load("https://app.chat-service.example" + messageCut.getAvatar()).placeholder(R.mipmap.default_advance_group).into(messageHolder.avatar);
            } else {
                Glide.with(context).load("https://app.chat-service.example" + messageCut.getAvatar() + ConfigPath.avaEnd).placeholder(R.mipmap.launch).into(messageHolder.avatar);
            }
            // Types 3 and 114 have no branch, so tapping them does nothing. For 1111 the target is
            // chosen by msgId: "101", "102" and "103" pass the same codes, and any other msgId is
            // ignored. Types 111 to 113 pass codes 1 to 3 instead.
            messageHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageCut.getType() == 1 || messageCut.getType() == 2) {
                        Intent intent = new Intent(context, ActivityChatNew.class);
                        intent.putExtra("name", messageCut.getName());
                        intent.putExtra("id", messageCut.getId());
                        intent.putExtra("type", messageCut.getType());
                        intent.putExtra("time", messageCut.getTimestamp());
                        context.startActivity(intent);
                    } else if (messageCut.getType() == 1111) {
                        if (messageCut.msgId.equals("101")) {
                            ActivityDetailNotification.toNotification(context, "通知消息", 101, messageCut.getId());
                        } else if (messageCut.msgId.equals("102")) {
                            ActivityDetailNotification.toNotification(context, "提醒消息", 102, messageCut.getId());
                        } else if (messageCut.msgId.equals("103")) {
                            ActivityDetailNotification.toNotification(context, "待办消息", 103, messageCut.getId());
                        }
                    } else if (messageCut.getType() == 111) {
                        ActivityDetailNotification.toNotification(context, "待办消息", 1, messageCut.getId());
                    } else if (messageCut.getType() == 112) {
                        ActivityDetailNotification.toNotification(context, "提醒消息", 2, messageCut.getId());
                    } else if (messageCut.getType() == 113) {
                        ActivityDetailNotification.toNotification(context, "通知消息", 3, messageCut.getId());
                    }

                }
            });
            messageHolder.name.setText("" + messageCut.getName());
            // Reset because the empty-message branch below hides the text.
            messageHolder.text.setVisibility(View.VISIBLE);
            // msgType is checked before the message body, so recalled and media messages show a
            // fixed label whatever the body holds.
            if (messageCut.msgType == 14) {//消息撤回
                messageHolder.text.setText("消息已撤回");
            } else if (messageCut.msgType == 500) {
                String messageText = messageCut.getMessage();
                try {
                    JSONObject json = new JSONObject(messageText);
                    if (json.optString("type").equals("3")) {
                        messageHolder.text.setText("[位置信息]");
                    } else if (json.optString("type").equals("15")) {
                        messageHolder.text.setText("[名片信息]");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (messageCut.msgType == 10) {//文件消息
                messageHolder.text.setText("[文件]");
            } else if (messageCut.msgType == 6) {//视频
                messageHolder.text.setText("[视频]");
            } else if (messageCut.msgType == 5) {//声音
                messageHolder.text.setText("[语音]");
            } else if (messageCut.msgType == 2) {//图片
                messageHolder.text.setText("[图片]");
            } else if (TextUtils.isEmpty(messageCut.getMessage())) {
                messageHolder.text.setVisibility(View.GONE);
            } else {
                String messageText = messageCut.getMessage();
                // Only a body wrapped in braces is parsed as JSON. Besides the 3 and 15 labels,
                // types 101 to 103 show the "content" field. Anything else goes through emoji
                // replacement.
                if (messageText.startsWith("{") && messageText.endsWith("}")) {
                    try {
                        JSONObject json = new JSONObject(messageText);
                        if (json.optString("type").equals("3")) {
                            messageHolder.text.setText("[位置信息]");
                        } else if (json.optString("type").equals("15")) {
                            messageHolder.text.setText("[名片信息]");
                        } else if (json.optString("type").equals("101") || json.optString("type").equals("102") || json.optString("type").equals("103")) {
                            messageHolder.text.setText(json.optString("content"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    messageHolder.text.setText(EmojiUtil.replaceStrInText(context, "" + messageText));
                }
            }
            messageHolder.time.setText(messageCut.getTime());
            // The type tag is shown only for group sessions.
            if (messageCut.getType() == 1) {
                messageHolder.type.setVisibility(View.GONE);
            } else if (messageCut.getType() == 2) {
                messageHolder.type.setVisibility(View.VISIBLE);
                messageHolder.type.setText(context.getString(R.string.advanced_group));
            } else {
                messageHolder.type.setVisibility(View.GONE);
            }
            // Zero still sets the text, but the badge becomes INVISIBLE rather than GONE, so the
            // row layout keeps its space.
            messageHolder.unread.setText(String.valueOf(messageCut.getUnRead()));
            if (messageCut.getUnRead() == 0) {
                messageHolder.unread.setVisibility(View.INVISIBLE);
            } else {
                messageHolder.unread.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return MESSAGE;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    class SeachHolder extends RecyclerView.ViewHolder {
        public SeachHolder(View itemView) {
            super(itemView);
        }
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        public View sessionLine;
        public CircleImageView avatar;
        public TextView name;
        public TextView text;
        public TextView type;
        public TextView unread;
        public TextView time;
        public RelativeLayout item_empty;
        public RelativeLayout item_layout;
        public ImageView is_top_tag;

        public MessageHolder(View itemView) {
            super(itemView);
            sessionLine = itemView.findViewById(R.id.sessionLine);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            text = (TextView) itemView.findViewById(R.id.text);
            time = (TextView) itemView.findViewById(R.id.time);
            type = (TextView) itemView.findViewById(R.id.type);
            unread = (TextView) itemView.findViewById(R.id.unread);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            is_top_tag = (ImageView) itemView.findViewById(R.id.is_top_tag);
            item_empty = (RelativeLayout) itemView.findViewById(R.id.item_empty);
        }
    }
}
