/*
 * Base RecyclerView holder for one chat message row. The constructor asks the contentView() hook
 * for a content view, inserts it into subLayout, and then calls initView() so subclasses can find
 * their widgets. The six-argument setData resets and fills the shared parts of the row: time
 * header, avatars, send status, read label, alignment and long-press menu. It then calls the
 * two-argument setData hook, where a subclass fills in the message body. A long press opens a
 * popup of actions. The popup is built once per holder and its entries are rebuilt for each
 * message, and tapped actions go to ToolChatListener and the message service.
 */
package com.gardevo.new_version.activity_chat_new.history_item;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.AttributeCardFriendActivity;
import com.gardevo.application.ConfigPath;
import com.gardevo.inter.InterItemClick;
import com.gardevo.new_version.activity_chat_new.adapter.AdapterPopMsg;
import com.gardevo.new_version.activity_chat_new.adapter.ItemMsgPop;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import app.util.DensityUtil;
import com.gardevo.utils.ToolChat;
import com.gardevo.utils.ToolDate;
import com.gardevo.widget.PopWindow;

import java.util.ArrayList;
import java.util.List;

public class ItemHistory extends RecyclerView.ViewHolder {
    public TextView unReadTxt, messageTime;
    public ImageView userIconLeft, userIconRight, sendMsgErr, msgStateOther;
    public LinearLayout centerLayout;
    public TextView useNameLeft;
    public View sendState;
    public ProgressBar sendMsgProgress;
    /**
     * These are message-id suffixes that mark local send state. An id ending in "sending" shows
     * the progress spinner, and one ending in "send_err" shows the error icon.
     */
    public static final String Sending = "sending";
    public static final String Loading = "loading";
    public static final String LoadingFail = "send_err";
    public static final String flagLocation = "location";

    protected LinearLayout subLayout;
    /**
     * Holds the hasRead flag passed to setData.
     */
    protected boolean hasBg = false;
    protected PIMMsgInfo info;
    protected List<PIMMsgInfo> messageList;
    protected int pos;
    /**
     * Entries of the long-press popup. The list is cleared and refilled on each showPopWindow
     * call, and the popup adapter reads it.
     */
    private List<ItemMsgPop> dataListPop = new ArrayList<>();
    private PopWindow popWindow;
    private AdapterPopMsg adapterPopMsg;
    private RecyclerView recycler_pop_view;
    protected RecyclerView.Adapter adapter;

    public ItemHistory(View itemView) {
        super(itemView);
        unReadTxt = itemView.findViewById(R.id.unReadTxt);
        useNameLeft = itemView.findViewById(R.id.useNameLeft);
        userIconLeft = itemView.findViewById(R.id.userIconLeft);
        userIconRight = itemView.findViewById(R.id.userIconRight);
        messageTime = itemView.findViewById(R.id.messageTime);
        centerLayout = itemView.findViewById(R.id.centerLayout);
        subLayout = itemView.findViewById(R.id.subLayout);

        sendMsgErr = itemView.findViewById(R.id.sendMsgErr);
        msgStateOther = itemView.findViewById(R.id.msgStateOther);
        sendMsgProgress = itemView.findViewById(R.id.sendMsgProgress);
        // A subclass that returns no content view gets an empty subLayout, and initView is not
        // called.
        if (contentView() != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subLayout.addView(contentView(), layoutParams);
            initView();
        }
    }

    //默认条目样式
    public void setData(int pos, PIMMsgInfo pimMsgInfo, long showTime, List<PIMMsgInfo> list, RecyclerView.Adapter adapter, boolean hasRead) {
        this.hasBg = hasRead;
        this.pos = pos;
        this.info = pimMsgInfo;
        this.messageList = list;
        this.adapter = adapter;
        // Holders are recycled, so every indicator is reset first. Without this, the spinner or
        // read label of the previous message in this holder would stay visible.
        userIconLeft.setVisibility(View.INVISIBLE);
        userIconRight.setVisibility(View.INVISIBLE);
        msgStateOther.setVisibility(View.GONE);
        sendMsgProgress.setVisibility(View.GONE);
        sendMsgErr.setVisibility(View.GONE);
        unReadTxt.setVisibility(View.GONE);
        // A showTime of zero or less hides the time header. The time colour depends on hasRead.
        if (showTime <= 0) {
            messageTime.setVisibility(View.GONE);
        } else {
            messageTime.setVisibility(View.VISIBLE);
            if (hasRead) {
                messageTime.setTextColor(itemView.getContext().getResources().getColor(R.color.text_time));
            } else {
                messageTime.setTextColor(itemView.getContext().getResources().getColor(R.color.text_time_nor));
            }
            messageTime.setText(ToolDate.getTimeChat(showTime));
        }
        // The message is treated as the user's own when the logged-in user id equals senderId
        // converted to a string. Own messages show the right avatar and send state and are aligned
        // right.
        if (ConfigAppInfo.getInstance().getUserInfo().userId.equals(info.msg.senderId + "")) {//是自己
            useNameLeft.setVisibility(View.GONE);
            userIconRight.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(ConfigPath.getImgPathSimp(pimMsgInfo.msg.senderPic))
                    .placeholder(R.mipmap.default_man)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.default_man)
                    .into(userIconRight);
            sendMsgErr.setVisibility(View.GONE);
            sendMsgProgress.setVisibility(View.GONE);

            // Only the msgId suffix decides between the spinner and the error icon. An id with
            // neither suffix shows neither.
            if (info.msg.msgId.endsWith(Sending)) {
                sendMsgProgress.setVisibility(View.VISIBLE);
            } else if (info.msg.msgId.endsWith(LoadingFail)) {
                sendMsgErr.setVisibility(View.VISIBLE);
            }
            // status 1 shows the unread label, 2 shows the read label, and any other value
            // hides it.
            if (info.msg.status == 1) {
                unReadTxt.setVisibility(View.VISIBLE);
                unReadTxt.setText("未读");
                unReadTxt.setTextColor(itemView.getContext().getResources().getColor(R.color.color_blue));
            } else if (info.msg.status == 2) {
                unReadTxt.setVisibility(View.VISIBLE);
                unReadTxt.setText("已读");
                unReadTxt.setTextColor(itemView.getContext().getResources().getColor(R.color.hitTxtColor));
            } else {
                unReadTxt.setVisibility(View.GONE);
            }
            centerLayout.setGravity(Gravity.RIGHT);

            subLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(subLayout, info, pos, true);
                    // Returning true consumes the long press, so no click follows.
                    return true;
                }
            });
        } else {
            centerLayout.setGravity(Gravity.LEFT);
            // On other people's messages, only status 1 shows the msgStateOther marker.
            if (info.msg.status == 1) {
                msgStateOther.setVisibility(View.VISIBLE);
            } else {
                msgStateOther.setVisibility(View.GONE);
            }
            Glide.with(itemView.getContext()).load(ConfigPath.getImgPathSimp(pimMsgInfo.msg.senderPic)).placeholder(R.mipmap.default_man)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.default_man)
                    .into(userIconLeft);
            useNameLeft.setText(pimMsgInfo.msg.senderName + "");
            // Chat type 1 hides the sender name. Any other type shows it.
            if (ToolChatListener.getInstance().getChatType() == 1) {
                useNameLeft.setVisibility(View.GONE);
            } else {
                useNameLeft.setVisibility(View.VISIBLE);
            }

            userIconLeft.setVisibility(View.VISIBLE);
            // Tapping the sender's avatar opens that sender's friend card.
            userIconLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttributeCardFriendActivity.toUserCardFriend(itemView.getContext(), pimMsgInfo.msg.senderId, true);
                }
            });
            subLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // canRecall is false here, so other people's messages can never be recalled
                    // from the menu.
                    showPopWindow(subLayout, info, pos, false);
                    return true;
                }
            });
        }
        // The hook runs last, so a subclass sees the shared state already set and can override it.
        setData(pos, pimMsgInfo);
    }

    /**
     * Hook for subclasses to fill the message body. The base row leaves it empty.
     */
    public void setData(int pos, PIMMsgInfo pimMsgInfo) {

    }

    protected void showPopWindow(View view, PIMMsgInfo msgInfo, int pos, boolean canRecall) {
        // The popup, its list and its adapter are created on first use and reused for later long
        // presses on this holder.
        if (popWindow == null) {
            popWindow = new PopWindow(itemView.getContext(), R.layout.pop_msg_long_click);
            recycler_pop_view = (RecyclerView) popWindow.getView().findViewById(R.id.recycler_pop_view);
            recycler_pop_view.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapterPopMsg = new AdapterPopMsg(dataListPop, new InterItemClick() {
                @Override
                public void clickPos(int position, int value) {
                    // Dismisses the popup first, then reports the row position to
                    // ToolChatListener. Type 2 copies the text content to the clipboard, type 1
                    // records the id in ToolChat and asks the service to recall it, and type 3
                    // deletes the local copy.
                    popWindow.dismiss();
                    ItemMsgPop msgPop = dataListPop.get(position);
                    ToolChatListener.getInstance().setCallBack(msgPop.pos);
                    if (msgPop.type == 2) {
                        ClipboardManager cm = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", msgPop.info.msg.content);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                    } else if (msgPop.type == 1) {//撤回
                        ToolChat.getInstance().setRecallMsgId(msgPop.info.msg.msgId);
                        PIMManager.getInstance().getMessageService().RecallMsg(msgPop.info.msg.msgId);
                    } else if (msgPop.type == 3) {
                        PIMManager.getInstance().getMessageService().DeleteLocalMessage(msgPop.info.msg.msgId);
                    }
                }
            });
            recycler_pop_view.setAdapter(adapterPopMsg);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.setOutsideTouchable(true);
        }
        dataListPop.clear();

        // Recall replaces delete only when the difference computed here is below 180000 and the
        // row is the user's own. Otherwise delete is offered, so there is exactly one of the two
        // entries.
        long msgTime = msgInfo.msg.timestamp / 1000;
        long nowTime = System.currentTimeMillis();
        LogUtil.i("znh_time", "" + msgTime + "----" + nowTime);
        if (nowTime - msgTime < 180000 && canRecall) {
            ItemMsgPop recall = new ItemMsgPop();
            recall.msgTxt = "回撤";
            recall.info = msgInfo;
            recall.pos = pos;
            recall.type = 1;
            dataListPop.add(recall);
        } else {
            ItemMsgPop delet = new ItemMsgPop();
            delet.msgTxt = "删除";
            delet.info = msgInfo;
            delet.pos = pos;
            delet.type = 3;
            dataListPop.add(delet);
        }

        // Only msgType 1 also gets a copy entry, so the menu has one or two entries.
        if (msgInfo.msg.msgType == 1) {
            ItemMsgPop copy = new ItemMsgPop();
            copy.msgTxt = "复制";
            copy.info = msgInfo;
            copy.pos = pos;
            copy.type = 2;
            dataListPop.add(copy);
        }

        adapterPopMsg.notifyDataSetChanged();
        // Places the popup above the anchor, shifted left by 36 dp per entry from the anchor's
        // centre. For example, a 200 px wide anchor with two entries at 2 px per dp gives x = 100
        // − 144 = −44 px. The y offset moves the popup up by the anchor's height plus 45 dp.
        popWindow.showAsDropDown(view, (view.getRight() - view.getLeft()) / 2 - dataListPop.size() * DensityUtil.dp2px(itemView.getContext(), 36), -(view.getBottom() - view.getTop()) - DensityUtil.dp2px(itemView.getContext(), 45));
    }

    /**
     * Hook that supplies the message-specific view. null means the row has no body.
     */
    public View contentView() {
        return null;
    }

    public void initView() {
    }
}
