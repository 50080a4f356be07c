/*
 * Shows one conversation's messages in a RecyclerView, pages in older history on demand, appends
 * incoming and self-sent messages, and reports read receipts. loadHistory asks the message service
 * for a page, and the answer arrives later in recResult, because the fragment registers itself as
 * the PIMListener; nearly every server event is dispatched there by message type. The messages
 * list is the same list the adapter was built over, so every change to it is followed by a notify
 * call. The conversation is identified by EmojiState's selectedIndex and mode throughout.
 * onCreateView must run before onActivityCreated, since it creates the list view and layout
 * manager; it also registers the PIM and EventBus listeners that onDestroy removes.
 */
package app.chat.input;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.plus.ChatHistoryAdapter;
import app.chat.send.EmojiState;
import app.chat.send.EmojiStore;
import app.chat.send.MessageSender;
import app.businesscard.CardManager;
import app.db.model.UserInfo2;
import app.group.GroupMember;
import app.model.FlagModel;
import app.model.MsgInfoHolder;
import app.model.ResultHolder;
import app.model.ToggleHolder;
import app.model.UserInfoHolder;
import app.model.CounterModel;
import app.model.VisibilityHolder;
import app.org.event.OrgEventListener;
import app.share.message.ShareMessageCache;
import app.util.PrefsUtils;
import app.util.UserCache;
import contact.sort.MessageTimeComparator;

import com.taldalia.sdk.ex_lib.PIMListener;
import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMemberLeaveNotify;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgReadState;
import com.taldalia.sdk.ex_lib.result_pack.PIMRecallMsg;
import com.taldalia.sdk.ex_lib.result_pack.PIMTribeExitNotify;
import com.taldalia.sdk.msg.MessageService;
import com.taldalia.sdk.msg.MsgInfo;
import com.taldalia.sdk.msg.MsgListResult;
import com.taldalia.sdk.msg.SendMessageResult;
import com.taldalia.sdk.util.BaseResult;
import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

public class ChatHistoryFragment extends ChatFragmentBase implements PIMListener {
    /**
     * Built in onActivityCreated over the messages list itself, so edits to messages show up only
     * after a notify call.
     */
    public ChatHistoryAdapter adapter;
    public RecyclerView historyList;
    public LinearLayoutManager layoutManager;
    public LinearLayout loadMoreLayout;
    public LinearLayout cutPlayLayout;
    /**
     * New messages are appended at the end, and the first entry's timestamp is the cursor for the
     * next older page.
     */
    public List<PIMMsgInfo> messages = new ArrayList<>();
    public ImageView backgroundImage;
    /**
     * Last self-sent message received through selfSendMsg.
     */
    public PIMMsgInfo pendingMsg;
    public ImageView voiceIcon;
    /**
     * Guards against overlapping page requests; set by loadHistory and cleared by the type 41
     * result and by onResume.
     */
    public boolean loading = false;
    /**
     * Cleared once a page comes back shorter than pageSize, which stops loads triggered from the
     * top of the list.
     */
    public boolean hasMore = true;
    /**
     * Stays false until the first page arrives; incoming type 9 messages are ignored until then.
     */
    public boolean historyLoaded = false;
    /**
     * Page size sent with each request, and also the threshold for deciding that no older pages
     * remain.
     */
    public int pageSize = 20;
    /**
     * Row position that refreshHandler redraws.
     */
    public int pendingPosition;
    public TextView voiceHint;

    /**
     * Hides the speaker/receiver banner. playVoice removes any pending what=0 message before
     * posting a new one, so repeated toggles restart the two-second delay.
     */
    public Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LinearLayout view = cutPlayLayout;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Redraws only the row at pendingPosition, whatever message it receives.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyItemChanged(pendingPosition);
        }
    };

    /**
     * Reports the visible (or, when not scrolling, the last few) messages from others as read.
     */
    public void markReadMessages(boolean isScroll) {
        // Only scroll calls use the first and last visible positions. The non-scroll path replaces both
        // bounds.
        int start = layoutManager.findFirstVisibleItemPosition();
        // The +1 makes end exclusive for the loop below.
        int end = layoutManager.findLastVisibleItemPosition() + 1;

        // During a scroll, -1 means no rows are visible, so there is nothing to report; the
        // non-scroll path ignores it because it replaces both bounds.
        if (start == -1 && isScroll) {
            return;
        }

        // Non-scroll calls cover the last seven messages. With 12 messages the loop runs from 5 to
        // 12; with 4 messages start becomes -3 and is clamped to 0.
        if (!isScroll) {
            end = messages.size();
            start = end - 7;
            if (start <= 0) {
                start = 0;
            }
        }

        ArrayList<String> msgIds = new ArrayList<>();

        for (int i = start; i < end; ++i) {
            if (start >= messages.size())
                return;

            String userId = CardManager.getInstance().cardInfo.userId;
            String opId = messages.get(i).msg.senderId + "";
            // A message is reported only if it requests a receipt, was not sent by the current
            // user, and its msgType is not 5.
            if (messages.get(i).msg.action.read_req_flag == 1
                            && !userId.equals(opId)
                            && messages.get(i).msg.msgType != 5
            ) {
                msgIds.add(messages.get(i).msg.msgId);
            }
        }

        // All matching ids go out in one SetMsgRead call, and the call is skipped when none match.
        if (msgIds.size() > 0) {
            PIMManager.getInstance().getMessageService().SetMsgRead(EmojiState.getInstance().selectedIndex, EmojiState.getInstance().mode, msgIds);
        }
    }

    /**
     * Requests one page older than the first loaded message. The result comes back asynchronously
     * as type 41 in recResult, which clears loading and hides the spinner.
     */
    public void loadHistory() {
        if (loading) {
            return;
        }

        loadMoreLayout.setVisibility(View.VISIBLE);
        loading = true;

        // -1 is the cursor when nothing is loaded yet; otherwise the first entry's timestamp is
        // used.
        long ts0 = messages.size() > 0 ? messages.get(0).msg.getTimestamp() : -1;

        MessageService service = PIMManager.getInstance().getMessageService();

        int selectedId = EmojiState.getInstance().selectedIndex;
        int mode = EmojiState.getInstance().mode;
        // pageSize is narrowed to short for the call.
        service.GetMessageByRange(selectedId, mode, ts0, 0, (short) pageSize, true, false);
    }

    @Subscribe
    public void getGroupUserInfo(FlagModel model) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void getInfo(UserInfoHolder holder) {
        try {
            for (int i = 0; i < messages.size(); i++) {
                String senderId = messages.get(i).msg.senderId + "";

                if (holder.userInfo.userId.equals(senderId)) {
                    messages.get(i).msg.senderName = holder.userInfo.userName;
                    messages.get(i).msg.senderPic = holder.userInfo.userIcon;
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on historyList and layoutManager having been set in onCreateView.
        this.adapter = new ChatHistoryAdapter(getContext(), messages);
        historyList.setAdapter(adapter);

        // Routes send callbacks from the shared MessageSender to this fragment.
        MessageSender.getInstance().callback = new MessageSendCallback(this);

        // The first page is requested as soon as the adapter is attached.
        loadHistory();

        historyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the list notifies the listener. Returning false lets the touch
                // still scroll the list.
                OrgEventListener listener = EmojiState.getInstance().listener;
                if (listener != null) {
                    listener.onConnected();
                }
                return false;
            }
        });

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work is done only when scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int startIdx = layoutManager.findFirstVisibleItemPosition();
                    layoutManager.findLastVisibleItemPosition();

                    if (startIdx == -1) {
                        return;
                    }

                    // Reached the top: fetch the previous page
                    if (startIdx == 0 && !loading && hasMore) {
                        loadHistory();
                    }
                    // After each settle, the rows now visible are reported as read.
                    markReadMessages(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            }
        };

        historyList.addOnScrollListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view.
        View layout = inflater.inflate(R.layout.fragment_chat_history, null);
        historyList = layout.findViewById(R.id.recyclerHistory);
        backgroundImage = layout.findViewById(R.id.bg_imageView_history);
        loadMoreLayout = layout.findViewById(R.id.getMoreData);

        cutPlayLayout = layout.findViewById(R.id.cutPlayPos);
        voiceIcon = layout.findViewById(R.id.voiceLeft);
        voiceHint = layout.findViewById(R.id.textViewVoice);
        Context context = this.getContext();

        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(this.layoutManager);

        // Registering here means PIM results and bus events can arrive before onActivityCreated
        // has created the adapter; onDestroy removes both registrations.
        PIMManager.getInstance().setListener(this);
        EventBus.getDefault().register(this);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        PIMManager.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        // Leaving the screen unloads and stops voice playback; any failure is printed and ignored.
        super.onPause();
        try {
            PJVM.UnLoadVoiceMessage();
            PJVM.PlayStop();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears loading so that a request left unanswered while paused does not block later
        // loads.
        loading = false;

        // The background is stored per conversation; for example, selectedIndex 12 reads the path
        // under "bg_chat12". When the file exists it is drawn at 0.7 alpha and the adapter's
        // timeHighlight is turned on.
        String key = "bg_chat" + EmojiState.getInstance().selectedIndex;
        String path = PrefsUtils.getString2(key);
        File file = new File(path);
        if (file.exists()) {
            Glide.with(this).load(file).into(backgroundImage);

            backgroundImage.setAlpha(0.7f);

            if (adapter != null) {
                adapter.timeHighlight = true;
            }
        } else {

            if (adapter != null) {
                adapter.timeHighlight = false;
            }
        }
    }

    @Subscribe
    public void playVoice(ToggleHolder arg) {
        cutPlayLayout.setVisibility(View.VISIBLE);
        hideHandler.removeMessages(0);
        if (arg.enabled) {
            voiceIcon.setImageResource(R.mipmap.icon_speaker);
            this.voiceHint.setText("当前为扬声器播放");
        } else {
            voiceIcon.setImageResource(R.mipmap.icon_receiver);
            this.voiceHint.setText("当前为听筒播放");
        }

        hideHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void recResult(int messageType, BaseResult data) {
        if (messageType == 41) {
            MsgListResult listData = (MsgListResult) data;

            // The flags and spinner are reset before the result code is checked, so a failed or
            // empty page still allows the next load.
            loading = false;
            historyLoaded = true;
            loadMoreLayout.setVisibility(View.GONE);

            if (listData == null || listData.code != 200) {
            } else if (listData.msgLst == null || listData.msgLst.size() <= 0) {
            } else {
                // With pageSize 20, a page of 13 messages ends paging. An empty or failed page
                // leaves hasMore unchanged.
                if (listData.msgLst.size() < pageSize) {
                    hasMore = false;
                }

                for (int i = 0; i < listData.msgLst.size(); ++i) {
                    LogUtil.i("log_history_chat", "type=" + listData.msgLst.get(i).msgType + "   content=" + listData.msgLst.get(i).content);

                    MsgInfo info = listData.msgLst.get(i);

                    PIMMsgInfo pimMsgInfo = new PIMMsgInfo();
                    pimMsgInfo.setMessage(info);

                    fillSenderInfo(pimMsgInfo);

                    if (info.getMsgType() == 14) {
                        pimMsgInfo.msg.senderRole = 3;
                    }

                    // Type 1100 whose content is not a JSON object
                    if (info.getMsgType() == 1100) {
                        String content = info.getContent();
                        if (!(content.startsWith("{") && content.endsWith("}"))) {
                            pimMsgInfo.msg.senderRole = 3;
                        }
                    }

                    // Each entry is inserted at the front, but the sort that follows sets the
                    // final order.
                    messages.add(0, pimMsgInfo);
                }

                Collections.sort(messages, new MessageTimeComparator(false));
            }

            adapter.notifyDataSetChanged();
            // Scroll position after a page: with 40 messages after a 20-message page, the list
            // scrolls to position 19; when the list holds only this page, it scrolls to the last
            // item.
            if (listData == null || listData.code != 200 || listData.msgLst == null) {
            } else if (this.messages.size() > listData.msgLst.size()) {
                this.historyList.scrollToPosition(listData.msgLst.size() - 1);
            } else {
                this.historyList.scrollToPosition(this.messages.size() - 1);
            }
            // Collects the current user's own receipt-requesting messages and asks for their
            // unread counts; the 75/76 branches below write counts back by msgId.
            ArrayList<String> msgIds = new ArrayList<>();
            for (int i = 0; i < messages.size(); ++i) {
                String userId = CardManager.getInstance().cardInfo.userId;
                String opId = messages.get(i).msg.senderId + "";

                try {
                    if (messages.get(i).msg.action.read_req_flag == 1 && userId.equals(opId)) {
                        msgIds.add(messages.get(i).msg.msgId);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (msgIds.size() > 0) {
                PIMManager.getInstance().getMessageService().QueryMsgUnreadNum(EmojiState.getInstance().selectedIndex, EmojiState.getInstance().mode, msgIds);
            }

            // Finally reports the latest messages from others as read.
            markReadMessages(false);
        } else if (messageType == 43) {
            // Only the first message with a matching id is changed: it is set to msgType 14 and
            // senderRole 3, a MsgInfoHolder of type 1 is posted, and the row is redrawn.
            PIMRecallMsg recallMsg = (PIMRecallMsg) data;
            for (int i = 0; i < this.messages.size(); ++i) {
                PIMMsgInfo msg = this.messages.get(i);
                if (msg.msg.msgId.equals(recallMsg.msgId)) {

                    this.messages.get(i).msg.msgType = 14;
                    this.messages.get(i).msg.senderRole = 3;

                    EventBus.getDefault().post(new MsgInfoHolder(1, msg));

                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (messageType == 42) {
            if (data.code == 200) {
                // On success, the same change is applied to the message at EmojiState.lastIndex;
                // -1 means none. On failure, the server's msg is shown in a toast prefixed with a
                // space.
                int lastIndex = EmojiState.getInstance().lastIndex;
                if (lastIndex != -1) {
                    this.messages.get(lastIndex).msg.msgType = 14;
                    this.messages.get(lastIndex).msg.senderRole = 3;
                    adapter.notifyItemChanged(lastIndex);

                    EventBus.getDefault().post(new MsgInfoHolder(1, this.messages.get(lastIndex)));
                }

            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(" ");
                sb.append(data.msg);
                Toast.makeText(this.getContext(), sb.toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (messageType == 9) {
            // Incoming messages are dropped until the first page has loaded.
            if (!historyLoaded) {
                return;
            }

            PIMMsgInfo info = (PIMMsgInfo) data;
            ArrayList<String> msgIds = new ArrayList<>();
            MsgInfo message = info.msg;
            // The message belongs to the open conversation if, in mode 2, it is addressed to the
            // selected id, or, in mode 1, it is sent by the selected id to the current user.
            boolean datachanged = (EmojiState.getInstance().mode == 2 && message.receiverId == EmojiState.getInstance().selectedIndex)
                                        || (EmojiState.getInstance().mode == 1
                                                    && CardManager.getInstance().cardInfo.userId.equals(message.receiverId + "")
                                                    && message.senderId == EmojiState.getInstance().selectedIndex);
            // A receipt-requesting message of this conversation that is not type 5 is reported
            // read at once, and its unread_num is decremented locally.
            if (datachanged && message.action.read_req_flag == 1 && message.msgType != 5) {
                msgIds.add(message.msgId);
                info.msg.unread_num--;
            }

            if (msgIds.size() > 0) {
                PIMManager.getInstance().getMessageService().SetMsgRead(EmojiState.getInstance().selectedIndex, EmojiState.getInstance().mode, msgIds);
            }

            if (datachanged) {
                fillSenderInfo(info);
                messages.add(info);
                adapter.notifyDataSetChanged();

                // The list follows the new message only near the end: with 50 messages, only when
                // the last completely visible position is at least 47.
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= messages.size() - 3) {
                    historyList.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        } else if (messageType == 8) {
            // Finds the local placeholder whose id starts with reqId and ends with "sending". On
            // success its id becomes the server id, on failure the server id plus "send_err". The
            // timestamp is updated and unread_num is set to -1. The list then scrolls to the end
            // even if no placeholder matched.
            SendMessageResult sendRst = (SendMessageResult) data;

            for (int i = 0; i < messages.size(); ++i) {
                String id = messages.get(i).msg.msgId;
                if (id.startsWith(String.valueOf(sendRst.reqId)) && id.endsWith("sending")) {
                    if (sendRst.code == 200) {
                        messages.get(i).msg.msgId = sendRst.msgId;
                    } else {
                        messages.get(i).msg.msgId = sendRst.msgId + "send_err";
                    }

                    messages.get(i).msg.timestamp = sendRst.timestamp;
                    messages.get(i).msg.unread_num = -1;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            historyList.scrollToPosition(adapter.getItemCount() - 1);
        } else if (messageType == 45) {
            PIMMemberLeaveNotify memberLeaveNotify = (PIMMemberLeaveNotify) data;
            // Being removed from the open group in mode 2 shows a toast and closes the screen;
            // other members leaving keep it open. Branch 21 closes it without a toast.
            if (EmojiState.getInstance().selectedIndex == memberLeaveNotify.id
                        && EmojiState.getInstance().mode == 2
                        && memberLeaveNotify.list.contains(Integer.valueOf(CardManager.getInstance().cardInfo.userId))
            ) {
                Toast.makeText(this.getContext(), this.getString(R.string.outputgroup), Toast.LENGTH_SHORT).show();
                this.getActivity().finish();
            }
        } else if (messageType == 21) {
            PIMTribeExitNotify tribeExitNotify = (PIMTribeExitNotify) data;
            if (EmojiState.getInstance().selectedIndex == tribeExitNotify.tid
                        && EmojiState.getInstance().mode == 2
            ) {
                this.getActivity().finish();
            }
        } else if (messageType == 38) {
            // Closes the screen when reqId equals the selected conversation id.
            if (data.reqId == EmojiState.getInstance().selectedIndex) {
                this.getActivity().finish();
            }
        } else if (messageType == 74) {
            // Removes messages listed in the shared-message cache from this list. Cached ids
            // containing "new_msg" match any list id they start with; other ids must match
            // exactly. The cache is cleared afterwards.
            List<PIMMsgInfo> sortedShare = ShareMessageCache.getInstance().getSortedMessages();
            for (int i = 0; i < sortedShare.size(); ++i) {
                for (int j = 0; j < messages.size(); ++j) {
                    if (sortedShare.get(i).msg.msgId.contains("new_msg")) {
                        if (sortedShare.get(i).msg.msgId.startsWith(messages.get(j).msg.msgId)) {
                            messages.remove(j);
                        }
                    } else if (sortedShare.get(i).msg.msgId.equals(messages.get(j).msg.msgId)) {
                        messages.remove(j);
                    }
                }
            }

            adapter.notifyDataSetChanged();
            ShareMessageCache.getInstance().messages.clear();
        } else if (messageType == 38) {
            this.getActivity().finish();
        } else if (messageType == 79) {
            // Types 79 and 80 are only logged.
            LogUtil.i("log_chat", "@79");

        } else if (messageType == 80) {
            LogUtil.i("log_chat", "@80");

        } else if (messageType == 76) {
            LogUtil.i("log_chat", "@76   " + data.code);
            // msgIdLst and unreadNumLst are read as parallel lists: each listed id's count at the
            // same index is copied onto the matching message. The list is redrawn only if
            // something matched.
            PIMMsgReadState readState = (PIMMsgReadState) data;
            boolean updated = false;
            for (int i = 0; i < messages.size(); ++i) {
                String mid = messages.get(i).msg.msgId;
                for (int j = 0; j < readState.msgIdLst.size(); ++j) {
                    if (readState.msgIdLst.get(j).equals(mid)) {
                        int unread = readState.unreadNumLst.get(j);
                        messages.get(i).msg.unread_num = unread;
                        updated = true;
                    }
                }
            }
            if (updated) {
                adapter.notifyDataSetChanged();
            }
        } else if (messageType == 75 || messageType == 76) {

            // Type 75 updates unread counts in the same way as above.
            PIMMsgReadState readState = (PIMMsgReadState) data;
            boolean updated = false;
            for (int i = 0; i < messages.size(); ++i) {
                String mid = messages.get(i).msg.msgId;
                for (int j = 0; j < readState.msgIdLst.size(); ++j) {
                    if (readState.msgIdLst.get(j).equals(mid)) {
                        int unread = readState.unreadNumLst.get(j);
                        messages.get(i).msg.unread_num = unread;
                        updated = true;
                    }
                }
            }
            if (updated) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void removeItem(ResultHolder arg) {
        if (messages != null && messages.size() > arg.code) {
            messages.remove(arg.code);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void scrollverLast(CounterModel arg) {
        if (arg.count == 0) {
            historyList.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= messages.size() - 6) {
                        historyList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            });
        }
    }

    @Subscribe
    public void selfSendMsg(MsgInfoHolder arg) {
        if (arg.type == 3) {
            pendingMsg = arg.msgInfo;
            if (pendingMsg.msg.receiverId == EmojiState.getInstance().selectedIndex) {
                messages.add(pendingMsg);
                adapter.notifyDataSetChanged();
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= messages.size() - 3) {
                    historyList.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
    }

    @Subscribe
    public void showSelectMore(VisibilityHolder arg) {
        try {
            adapter.selectMode = arg.visible;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the sender's name and avatar from the group members, the own card or the user cache.
     */
    public void fillSenderInfo(PIMMsgInfo msg) {
        // Sender details are looked up in order. First comes the first group member with a
        // matching userId, then the current user's own card, then the user cache. A cache entry is
        // used only if its name is non-empty; otherwise the message keeps its existing values.
        EmojiStore store = EmojiStore.getInstance();
        int senderId = msg.msg.senderId;
        GroupMember member = null;
        for (int i = 0; i < store.emojiGroups.size(); i++) {
            if (store.emojiGroups.get(i).userId.equals(senderId + "")) {
                member = store.emojiGroups.get(i);
                break;
            }
        }

        if (member != null) {
            msg.msg.senderPic = member.userPhoto;
            // A non-empty nickName takes precedence over the member's name.
            if (!TextUtils.isEmpty(member.nickName)) {
                msg.msg.senderName = member.nickName;
            } else {
                msg.msg.senderName = member.userName;
            }
        } else {
            String eid = CardManager.getInstance().cardInfo.userId;

            if ((msg.msg.senderId + "").equals(eid)) {
                msg.msg.senderPic = CardManager.getInstance().cardInfo.avatar;
                msg.msg.senderName = CardManager.getInstance().cardInfo.name;
            } else {

                UserCache cache = UserCache.getInstance();
                UserInfo2 info = cache.createUserInfo(msg.msg.senderId + "");

                if (!TextUtils.isEmpty(info.userName)) {
                    msg.msg.senderPic = info.userIcon;
                    msg.msg.senderName = info.userName;
                }
            }
        }
    }
}
