/*
 * Shows the message history of the current conversation in a RecyclerView and keeps it in step
 * with the messaging SDK. Older pages are requested by getHistoryChat, which reads back from the
 * oldest loaded timestamp. Results arrive asynchronously in recResult, which also handles live
 * messages, send results, recalls, read receipts and group exits. messageList is the one list
 * shared by the adapter, the scroll listener, the send listener and the EventBus subscribers, so
 * each change to it is followed by an adapter notify. The SDK listener and EventBus are registered
 * in onCreateView and released in onDestroy.
 */
package com.gardevo.new_version.activity_chat_new.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeExitNotify;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.eventbus.EventGetInfo;
import com.gardevo.eventbus.EventMoveLast;
import com.gardevo.eventbus.message.EventMsgDetail;
import com.gardevo.new_version.activity_chat_new.adapter.AdapterChatHistory;
import com.gardevo.new_version.activity_chat_new.chat_utils.PjimSendLisener;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolSendChat;
import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.utils.ListChatTime;
import com.gardevo.utils.PreferencesUtil;
import com.gardevo.utils.ToolGetUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentChatHistory extends FragmentChat implements PIMListener {
    private ImageView bg_imageView;

    private RecyclerView recyclerHistory;

    /**
     * Kept in ascending time order: index 0 is the oldest loaded message and the last index is the
     * newest, which the scroll-to-end calls rely on.
     */
    private List<PIMMsgInfo> messageList = new ArrayList<>();
    private AdapterChatHistory adapterChatHisotry;

    private LinearLayout loadMoreLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row index of the last message whose id was replaced in changeSendId.
     */
    private int sendReflushId;
    /**
     * The refresh goes through this handler so it runs on the thread that created the fragment.
     * Each message carries its row index in arg1, so every queued refresh keeps its own row.
     */
    private Handler handlerReflush = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapterChatHisotry.notifyItemChanged(msg.arg1);
        }
    };

    //加载更多数据的开关
    private boolean isLoadingEerly = false;
    //每次获取聊天记录的数量
    private int historyPageSize = 20;
    //是否还有更多的聊天记录可以获取
    private boolean hasMoreData = true;
    //是否已经获取到聊天记录
    private boolean firstHistoryResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_chat_history, null);
        recyclerHistory = (RecyclerView) view.findViewById(R.id.recyclerHistory);
        bg_imageView = (ImageView) view.findViewById(R.id.bg_imageView_history);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.getMoreData);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerHistory.setLayoutManager(linearLayoutManager);

        // This listener registration and the EventBus registration below are paired with the
        // removals in onDestroy.
        PIMManager.getInstance().setListener(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before the first history request, because the result is delivered
        // to recResult, which notifies it.
        initData();
        getHistoryChat();
        recyclerHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // chat extras panel is closed.
                ToolChatListener.getInstance().closeChatPlus();
                return false;
            }
        });

        recyclerHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the work below runs once per scroll,
                // when the list comes to rest.
                if (newState == 0) {

                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // -1 means no row is laid out, for example while the list is empty.
                    if (firstVisibleItemPosition == -1) return;

                    // Reaching the top row loads the next older page, unless a request is already
                    // running or the last page came back short.
                    if (firstVisibleItemPosition == 0 && !isLoadingEerly && hasMoreData) {
                        getHistoryChat();
                    }
                    final List<String> msgIdLst = new ArrayList<>();

                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        // Stops the whole pass when the first visible row is past the end of the
                        // list.
                        if (firstVisibleItemPosition >= messageList.size()) return;
                        //获取将要变为已读时信息的id
                        final String userId = ConfigAppInfo.getInstance().getUserInfo().userId;
                        final String senderId = messageList.get(i).msg.senderId + "";
                        // Only unread messages (status 1) from other users are marked, and msgType
                        // 5 is skipped; they are set to 2 locally so the next scroll does not send
                        // them again.
                        if (messageList.get(i).msg.status == 1 && !userId.equals(senderId)
                                && messageList.get(i).msg.msgType != 5) {
                            msgIdLst.add(messageList.get(i).msg.msgId);
                            messageList.get(i).msg.status = 2;
                        }
                    }
                    // All ids gathered in one pass go out in a single read request for the current
                    // chat.
                    if (msgIdLst.size() > 0) {
                        PIMManager.getInstance().getMessageService().SetMsgRead(
                                ToolChatListener.getInstance().getChatId(),
                                ToolChatListener.getInstance().getChatType(), msgIdLst);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    //滚动到最后的EventBus
    @Subscribe
    public void scrollverLast(EventMoveLast moveLast) {
        // Only type 0 scrolls; any other type is ignored.
        if (moveLast.type == 0)
        //跳转到最后
            recyclerHistory.post(new Runnable() {
                @Override
                public void run() {
                    // Jumps to the end only if the user is already near it: with 30 messages the
                    // last fully visible row must be 24 or later, otherwise the reading position
                    // is kept.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() >= messageList.size() - 6)
                        recyclerHistory.scrollToPosition(adapterChatHisotry.getItemCount() - 1);
                }
            });
    }

    private void initData() {
        // The adapter holds the same messageList instance, so changes to the list show up after a
        // notify call.
        adapterChatHisotry = new AdapterChatHistory(messageList);
        recyclerHistory.setAdapter(adapterChatHisotry);

        ToolSendChat.getInstance().setListener(new PjimSendLisener() {
            @Override
            public void sendResult(boolean isSucessed, Object obj) {
                // A PIMMsgInfo means a message to show at once; anything else is taken to be an
                // error text and shown as a toast.
                if (obj instanceof PIMMsgInfo) {
                    final PIMMsgInfo messageBean = (PIMMsgInfo) obj;
                    setUserInfo(messageBean);
                    messageList.add(messageBean);
                    adapterChatHisotry.notifyDataSetChanged();
                    recyclerHistory.scrollToPosition(adapterChatHisotry.getItemCount() - 1);

                    //复制一份消息再发出事件
                    PIMMsgInfo msgInfoCopy = new PIMMsgInfo();
                    msgInfoCopy.msg.resCode = messageBean.msg.resCode;
                    msgInfoCopy.msg.senderId = messageBean.msg.senderId;
                    msgInfoCopy.msg.senderDev = messageBean.msg.senderDev;
                    msgInfoCopy.msg.senderRole = messageBean.msg.senderRole;
                    msgInfoCopy.msg.receiverId = messageBean.msg.receiverId;
                    msgInfoCopy.msg.receiverDev = messageBean.msg.receiverDev;
                    msgInfoCopy.msg.receiverRole = messageBean.msg.receiverRole;
                    msgInfoCopy.msg.msgId = messageBean.msg.msgId;
                    msgInfoCopy.msg.content = messageBean.msg.content;
                    msgInfoCopy.msg.msgType = messageBean.msg.msgType;
                    msgInfoCopy.msg.msgAttr = messageBean.msg.msgAttr;
                    msgInfoCopy.msg.timestamp = messageBean.msg.timestamp;
                    msgInfoCopy.msg.action = messageBean.msg.action;
                    msgInfoCopy.msg.res_path = messageBean.msg.res_path;
                    msgInfoCopy.msg.width = messageBean.msg.width;
                    msgInfoCopy.msg.height = messageBean.msg.height;
                    msgInfoCopy.msg.duration = messageBean.msg.duration;
                    msgInfoCopy.msg.file_size = messageBean.msg.file_size;
                    msgInfoCopy.msg.senderPic = messageBean.msg.senderPic;
                    msgInfoCopy.msg.senderName = messageBean.msg.senderName;
                    msgInfoCopy.msg.status = messageBean.msg.status;

                    EventBus.getDefault().post(new EventMsgDetail(3, msgInfoCopy));
                } else {
                    String msg = (String) obj;
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void changeSendId(boolean isSucessed, String sendIdOld, String newSendId) {
                // Searches from the end because a message just sent is most likely among the
                // newest rows; it stops at the first match.
                for (int i = messageList.size() - 1; i >= 0; i--) {
                    if (messageList.get(i).msg.msgId.equals(sendIdOld)) {
                        messageList.get(i).msg.msgId = newSendId;
                        sendReflushId = i;
                        // The row index travels in arg1, and the handler uses it to redraw that
                        // row.
                        handlerReflush.sendMessage(handlerReflush.obtainMessage(0, i, 0));
                        return;
                    }
                }
            }
        });
    }

    //获取聊天记录
    public void getHistoryChat() {
        LogUtil.i("znh_chat_new_history", "start--id=" + ToolChatListener.getInstance().getChatId() + "  type=" + ToolChatListener.getInstance().getChatType());
        // Guards against overlapping requests; the flag is cleared in getChatListResult and in
        // onResume.
        if (isLoadingEerly) return;
        loadMoreLayout.setVisibility(View.VISIBLE);
        isLoadingEerly = true;
        // -1 is passed when nothing is loaded yet; otherwise the timestamp of the oldest loaded
        // message is the starting point for the older page.
        long startTimeTemp = -1L;
        if (messageList.size() > 0)
            startTimeTemp = messageList.get(0).msg.getTimestamp();
        long endTimeTemp = 0L;
        // The page size is cast to short; with 20 it fits without loss.
        PIMManager.getInstance().getMessageService().GetMessageByRange(
                ToolChatListener.getInstance().getChatId(),
                ToolChatListener.getInstance().getChatType(),
                startTimeTemp, endTimeTemp, (short) historyPageSize, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a loading flag that may have been left set while the fragment was paused.
        isLoadingEerly = false;
        // The background image path is stored per chat id; if no file exists at that path, the
        // adapter is told there is no background.
        String bgString = PreferencesUtil.getStringAttr("bg_chat" + ToolChatListener.getInstance().getChatId());
        File file = new File(bgString);
        if (file.exists()) {
            Glide.with(this).load(file).into(bg_imageView);
            bg_imageView.setAlpha(0.7f);
            // Null checks keep this safe if onResume runs before initData has created the adapter.
            if (adapterChatHisotry != null)
                adapterChatHisotry.setHasBg(true);
        } else {
            if (adapterChatHisotry != null)
                adapterChatHisotry.setHasBg(false);
        }
    }

    @Override
    public void recResult(int code, BaseResult result) {
        // Each branch casts result to the type that matches its code, so a code must always arrive
        // with that result class.
        if (code == 41) {
            getChatListResult((MsgListResult) result);
            return;
        }
        if (code == 43) {
            //撤回消息
            PIMRecallMsg pimRecallMsg = (PIMRecallMsg) result;
            for (int i = 0; i < messageList.size(); i++) {
                PIMMsgInfo messageBean = messageList.get(i);
                if (messageBean.msg.msgId.equals(pimRecallMsg.msgId)) {

                    // A recalled message is marked with senderRole 3, the same marker that
                    // getChatListResult sets for msgType 14.
                    messageList.get(i).msg.senderRole = 3;
                    EventBus.getDefault().post(new EventMsgDetail(1, messageBean));
                    adapterChatHisotry.notifyItemChanged(i);
                    break;
                }
            }
            return;
        }

        if (code == 42) {
            if (result.code == 200) {
                // getCallBack holds the position of the row the user acted on, or -1 when there is
                // none.
                int position = ToolChatListener.getInstance().getCallBack();
                if (position != -1) {
                    messageList.get(position).msg.msgType = 14;
                    messageList.get(position).msg.senderRole = 3;
                    adapterChatHisotry.notifyItemChanged(position);
                    EventBus.getDefault().post(new EventMsgDetail(1, messageList.get(position)));
                }
            } else {
                Toast.makeText(getContext(), " " + result.msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (code == 9) {
            //在线消息推送
            if (!firstHistoryResult) return;
            final PIMMsgInfo messageBean = (PIMMsgInfo) result;

            //设置为已读
            final List<String> msgIdLst = new ArrayList<>();
            // A message is marked read only when it is unread, is not msgType 5 and belongs to
            // this conversation according to isCutChat.
            if (messageBean.msg.status == 1 && messageBean.msg.msgType != 5
                    && ToolChatListener.getInstance().isCutChat(messageBean.msg.receiverId, messageBean.msg.senderId)) {
                msgIdLst.add(messageBean.msg.msgId);
                messageBean.msg.status = 2;
            }
            if (msgIdLst.size() > 0) {
                PIMManager.getInstance().getMessageService().SetMsgRead(
                        ToolChatListener.getInstance().getChatId(),
                        ToolChatListener.getInstance().getChatType(), msgIdLst);
            }

            //添加显示聊天内容
            if (ToolChatListener.getInstance().isCutChat(messageBean.msg.receiverId, messageBean.msg.senderId)) {
                setUserInfo(messageBean);

                messageList.add(messageBean);
                adapterChatHisotry.notifyDataSetChanged();
                // Auto-scroll only when the user was near the end: after the add, with 50
                // messages, the last fully visible row must be 47 or later.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() >= messageList.size() - 3) {
                    recyclerHistory.scrollToPosition(adapterChatHisotry.getItemCount() - 1);
                }
            }
            return;
        }

        if (code == 8) {
            //发送消息结果
            final SendMessageResult sendMessageResult = (SendMessageResult) result;
            for (int i = 0; i < messageList.size(); i++) {
                String sendId = messageList.get(i).msg.msgId;
                // A pending message is found by an id that starts with the request id and ends
                // with "sending"; the first such row is updated.
                if (sendId.startsWith(String.valueOf(sendMessageResult.reqId)) && sendId.endsWith("sending")) {
                    if (sendMessageResult.code == 200) {
                        String newSendId = sendMessageResult.msgId;
                        messageList.get(i).msg.msgId = newSendId;
                    } else {
                        // On failure the id becomes the returned msgId plus "send_err", and the
                        // timestamp is still taken from the result.
                        String errsendId = sendMessageResult.msgId + "send_err";
                        messageList.get(i).msg.msgId = errsendId;
                    }
                    messageList.get(i).msg.timestamp = sendMessageResult.timestamp;
                    adapterChatHisotry.notifyItemChanged(i);
                    break;
                }
            }
            // Scrolls to the end whether or not a pending row matched.
            recyclerHistory.scrollToPosition(adapterChatHisotry.getItemCount() - 1);
            return;
        }

        if (code == 45) {
            //已经被移除该群
            PIMMemberLeaveNotify pimMemberLeaveNotify = (PIMMemberLeaveNotify) result;
            // Leaves the screen only if the notice is for this chat and the chat type is 2.
            if (ToolChatListener.getInstance().getChatId() == pimMemberLeaveNotify.id && ToolChatListener.getInstance().getChatType() == 2) {
                Toast.makeText(getContext(), "您已经被移出该群", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
            return;
        }
        if (code == 21) {
            //退出群聊
            PIMTribeExitNotify pimTribeExitNotify = (PIMTribeExitNotify) result;
            if (ToolChatListener.getInstance().getChatId() == pimTribeExitNotify.tid && ToolChatListener.getInstance().getChatType() == 2) {
                getActivity().finish();
            }
            return;
        }
        if (code == 38) {
            //当前会话的请求返回时关闭页面
            if (result.reqId == ToolChatListener.getInstance().getChatId()) {
                getActivity().finish();
            }
        } else if (code == 74) {
            // Removes the row whose position getCallBack holds.
            messageList.remove(ToolChatListener.getInstance().getCallBack());
            adapterChatHisotry.notifyDataSetChanged();
        } else if (code == 38) {
            getActivity().finish();
        } else if (code == 76) {
            //变为已读
            PIMMsgReadState readState = (PIMMsgReadState) result;
            // Matches by both id and role of the chat partner before the listed ids are marked as
            // read (status 2).
            if (readState.mateID == ToolChatListener.getInstance().getChatId() && readState.mateRole == ToolChatListener.getInstance().getChatType()) {
                for (int i = 0; i < messageList.size(); i++) {
                    for (int j = 0; j < readState.msgIdLst.size(); j++) {
                        if (readState.msgIdLst.get(j).equals(messageList.get(i).msg.msgId)) {
                            messageList.get(i).msg.status = 2;
                        }
                    }
                }
            }
            // Notifies even when the notice is for another chat.
            adapterChatHisotry.notifyDataSetChanged();
        }
    }

    //处理获取到的聊天记录
    private void getChatListResult(MsgListResult result) {
        // Both flags are set before the code is checked, so even a failed response ends loading
        // and lets live messages through.
        isLoadingEerly = false;
        firstHistoryResult = true;
        loadMoreLayout.setVisibility(View.GONE);
        if (result != null && result.code == 200) {
            if (result.msgLst != null && result.msgLst.size() > 0) {
                //返回数量不足说明没有更多数据
                if (result.msgLst.size() < historyPageSize)
                    hasMoreData = false;

                // Reversing the batch and then inserting each item at index 0 leaves the batch at
                // the front in its original order; the sort below then settles the final order.
                Collections.reverse(result.getMsgLst());
                for (int i = 0; i < result.msgLst.size(); i++) {
                    MsgInfo msgInfo = result.msgLst.get(i);

                    PIMMsgInfo messageBean = new PIMMsgInfo();
                    messageBean.setMessage(msgInfo);
                    setUserInfo(messageBean);
                    //撤回消息
                    if (msgInfo.getMsgType() == 14)
                        messageBean.msg.senderRole = 3;
                    //内容不是JSON的1100类型消息
                    if (msgInfo.getMsgType() == 1100 && (!msgInfo.getContent().startsWith("{") || !msgInfo.getContent().endsWith("}")))
                        messageBean.msg.senderRole = 3;
                    messageList.add(0, messageBean);
                }
                // Sorts the merged list by time through ListChatTime with false, which keeps index
                // 0 as the oldest.
                Collections.sort(messageList, new ListChatTime(false));
            }
        }
        adapterChatHisotry.notifyDataSetChanged();
        if (result == null || result.msgLst == null)
            return;
        // Keeps the reading position after a page is added: with 40 messages and a new page of 20,
        // it scrolls to row 19, the newest row of that page. On the first load both sizes are 20,
        // so it scrolls to row 19, the end.
        if (messageList.size() > result.msgLst.size())
            recyclerHistory.scrollToPosition(result.msgLst.size() - 1);
        else
            recyclerHistory.scrollToPosition(messageList.size() - 1);
    }

    //修改发送会话的头像和名字
    @Subscribe
    public void getInfo(EventGetInfo eventGetInfo) {
        for (int i = 0; i < messageList.size(); i++) {
            // senderId is turned into a string with + "" to compare it with the stored user id;
            // every row from that sender is updated.
            if (eventGetInfo.beanDbNew.user_id.equals(messageList.get(i).msg.senderId+"")) {
                messageList.get(i).msg.senderName = eventGetInfo.beanDbNew.user_name;
                messageList.get(i).msg.senderPic = eventGetInfo.beanDbNew.user_icon;
            }
        }
        adapterChatHisotry.notifyDataSetChanged();
    }

    //设置头像和姓名
    public void setUserInfo(PIMMsgInfo messageBean) {
        final String userId = ConfigAppInfo.getInstance().getUserInfo().userId;
        // Your own messages take the name and photo from the current profile; other senders use
        // the local user lookup.
        if (userId.equals(messageBean.msg.senderId + "")) {
            messageBean.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
            messageBean.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
        } else {
            ItemDbUserInfo itemDbUserInfo = ToolGetUserInfo.getInfo().findOtherUserInfo(messageBean.msg.senderId + "");
            // The existing name and picture are kept when no record is found or the stored name is
            // empty.
            if (itemDbUserInfo != null && !TextUtils.isEmpty(itemDbUserInfo.user_name)) {
                messageBean.msg.senderPic = itemDbUserInfo.user_icon;
                messageBean.msg.senderName = itemDbUserInfo.user_name;
            }
        }
    }
}
