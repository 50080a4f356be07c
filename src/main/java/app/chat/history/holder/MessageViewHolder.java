/*
 * Base view holder for chat history rows. The constructor finds the shared row views and, when a
 * subclass returns a body from createContentView, adds it to subContainer and then calls
 * initContentViews. Subclasses override bindMessage to fill the row. showLongClickMenu builds a
 * horizontal popup once per holder, refills the shared menuItems list for the pressed message and
 * places the popup above the anchor. Choosing an entry dismisses the popup and acts on the entry's
 * status code: copy, recall, collect, share, save as emoji, multi-select, speaker toggle, posting
 * the content with its sender, or local delete.
 */
package app.chat.history.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_share.ActivityShare;
import com.gardevo.application.PJIMApplication;

import org.greenrobot.eventbus.EventBus;

import app.util.DensityUtil;
import app.util.FriendManager;
import app.util.MessageTokenParser;
import app.util.TokenTextReplacer;
import app.model.PairModel;
import app.model.ToggleHolder;
import app.model.VisibilityHolder;
import app.listener.ItemActionListener;
import e.i.f.f0.collect.CollectRequest;
import e.i.f.f0.collect.EmptyResponseParser;
import app.chat.plus.ChatHistoryAdapter;
import app.chat.plus.PopTextAdapter;
import app.chat.send.EmojiRepository;
import app.chat.send.EmojiState;
import app.chat.send.MsgEntry;
import app.share.message.ShareMessageCache;
import app.ui.CustomPopupWindow;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public RecyclerView.Adapter listAdapter;
    public ImageView leftAvatar;
    public TextView leftName;
    public ImageView rightAvatar;
    public TextView unreadText;
    public LinearLayout subContainer;
    public LinearLayout centerContainer;
    public ImageView sendErrorIcon;
    public ImageView msgStateIcon;
    public ProgressBar sendProgress;
    public PIMMsgInfo selectedMsg;
    public List<PIMMsgInfo> msgList;
    /**
     * Row position that the resend action posts in a ResultHolder before it sends again.
     */
    public int msgPosition;
    /**
     * Created on the first click by ResendPopupClickListener and reused after that;
     * ResendActionListener dismisses it.
     */
    public CustomPopupWindow resendPopup;
    /**
     * Built on the first long press and kept for the holder's lifetime; popupRecycler and
     * popupAdapter are set at the same time, so they stay null until then.
     */
    public CustomPopupWindow longClickPopup;
    public RecyclerView popupRecycler;
    /**
     * Read by ResendActionListener to choose how to resend; the default 0 matches none of its
     * branches.
     */
    public int msgType = 0;
    public boolean showCheckBox = false;
    /**
     * While true, the body tap, the long-click menus and the profile clicks do nothing.
     */
    public boolean inSelectMode;
    public CheckBox checkBox;
    public PopTextAdapter popupAdapter;
    /**
     * Backs popupAdapter. The same list is cleared and refilled on each long press, and the action
     * listener indexes into it, so its order must match the adapter positions.
     */
    public List<MsgEntry> menuItems = new ArrayList<>();

    public MessageViewHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.checkBox);
        unreadText = view.findViewById(R.id.unReadTxt);
        leftAvatar = view.findViewById(R.id.userIconLeft);
        rightAvatar = view.findViewById(R.id.userIconRight);
        leftName = view.findViewById(R.id.useNameLeft);
        timeText = view.findViewById(R.id.messageTime);
        centerContainer = view.findViewById(R.id.centerLayout);
        subContainer = view.findViewById(R.id.subLayout);
        sendErrorIcon = view.findViewById(R.id.sendMsgErr);
        msgStateIcon = view.findViewById(R.id.msgStateOther);
        sendProgress = view.findViewById(R.id.sendMsgProgress);

        // The view from the first call is only tested and then discarded; the second call's view
        // is the one added. This runs inside the base constructor, so a subclass's own field
        // initializers run afterwards and would overwrite anything set in initContentViews; the
        // subclasses here declare those fields without initializers.
        if (createContentView() != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subContainer.addView(createContentView(), lp);
            // Runs after the body is added, so findViewById on itemView can reach the body's
            // views.
            initContentViews();
        }
    }

    /**
     * The default does nothing; subclasses fill their body views from the message.
     */
    public void bindMessage(int position, PIMMsgInfo msg) {
    }

    // Subclasses supply the message body that is added to subContainer.
    public View createContentView() {
        return null;
    }

    /**
     * Called once from the constructor, only when createContentView returned a view.
     */
    public void initContentViews() {
    }

    /**
     * isSender allows the recall entry. position is stored in every entry and copied to
     * EmojiState.lastIndex when the entry is chosen.
     */
    public void showLongClickMenu(View anchorView, final PIMMsgInfo msgInfo, final int position, boolean isSender) {
        LogUtil.i("dev_chat_video_pop", msgInfo.msg.content);
        // Messages that FileUtils marks as menu-disabled get no menu at all.
        if (FileUtils.isMenuDisabled(msgInfo.msg)) {
            return;
        }
        // Empties the shared selection cache before the menu opens; share, multi-select and delete
        // then put the chosen message into it.
        ShareMessageCache.getInstance().messages.clear();
        if (longClickPopup == null) {
            longClickPopup = new CustomPopupWindow(itemView.getContext(), R.layout.pop_msg_long_click);
            popupRecycler = longClickPopup.contentView.findViewById(R.id.recycler_pop_view);
            popupRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            ItemActionListener itemActionListener = new ItemActionListener() {
                @Override
                public void onItemAction(int itemIndex, int extra) {
                    longClickPopup.dismiss();
                    // itemIndex is an adapter position, so it indexes the list as it was last
                    // rebuilt.
                    MsgEntry entry = menuItems.get(itemIndex);
                    EmojiState.getInstance().lastIndex = entry.index;
                    // The status set on each entry below picks the action: 2 copy, 1 recall, 6
                    // collect, 4 share, 7 add emoji, 5 multi-select, 10 speaker toggle, 3 delete.
                    if (entry.status == 2) {
                        ClipboardManager cmb = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", entry.msgInfo.msg.content);
                        cmb.setPrimaryClip(clip);
                    } else if (entry.status == 1) {
                        // Stores the recalled message id in FriendManager before asking the
                        // message service to recall it.
                        FriendManager.getInstance().pendingText = entry.msgInfo.msg.msgId;
                        PIMManager.getInstance().getMessageService().RecallMsg(entry.msgInfo.msg.msgId);
                    } else if (entry.status == 6) {
                        MessageViewHolder holder = MessageViewHolder.this;
                        // Type, content and summary come from FileUtils. The content passes
                        // through MessageTokenParser and then TokenTextReplacer, in that order.
                        // The title is EmojiState's current keyword, and CollectResultCallback
                        // shows the result.
                        int collectType = FileUtils.getCollectType(entry);
                        String content = FileUtils.getCollectContent(entry);
                        String summary = FileUtils.getCollectSummary(entry);
                        String parsed = MessageTokenParser.getInstance().replaceTokens(content).toString();
                        String text = TokenTextReplacer.getInstance().replaceTokens(parsed).toString();
                        CollectRequest request = new CollectRequest();
                        request.collectType = collectType + "";
                        request.remark = summary;
                        request.content = text;
                        request.title = EmojiState.getInstance().keyword;
                        request.send(new EmptyResponseParser(), new CollectResultCallback(holder));
                    } else if (entry.status == 4) {
                        Intent intent = new Intent(itemView.getContext(), ActivityShare.class);
                        intent.setAction("app_share");
                        // Puts the message into ShareMessageCache, marked true, before starting
                        // the share screen with the app_share action.
                        ShareMessageCache.getInstance().updateMessage(entry.msgInfo, true);
                        itemView.getContext().startActivity(intent);
                    } else if (entry.status == 7) {
                        String emojiPath = entry.msgInfo.msg.content;
                        EmojiRepository.getInstance().addEmoji(emojiPath, entry.msgInfo.msg.width, entry.msgInfo.msg.height);
                    } else if (entry.status == 5) {
                        // Marks this message as selected, then posts VisibilityHolder(true) to
                        // EventBus subscribers.
                        ShareMessageCache.getInstance().updateMessage(entry.msgInfo, true);
                        EventBus.getDefault().post(new VisibilityHolder(true));
                    } else if (entry.status == 10) {
                        // Flips the shared speakerOn flag and broadcasts the new value.
                        if (ChatHistoryAdapter.speakerOn) {
                            ChatHistoryAdapter.speakerOn = !ChatHistoryAdapter.speakerOn;
                            EventBus.getDefault().post(new ToggleHolder(ChatHistoryAdapter.speakerOn));
                        } else {
                            ChatHistoryAdapter.speakerOn = !ChatHistoryAdapter.speakerOn;
                            EventBus.getDefault().post(new ToggleHolder(ChatHistoryAdapter.speakerOn));
                        }
                    } else if (entry.status == 8) {
                        // Posts a PairModel with the sender name as first and the content as
                        // second.
                        PairModel pair = new PairModel();
                        pair.second = entry.msgInfo.msg.content;
                        pair.first = entry.msgInfo.msg.senderName;
                        EventBus.getDefault().post(pair);
                    } else if (entry.status == 3) {
                        // Marks the message in the cache, then removes only the local copy through
                        // DeleteLocalMessage.
                        ShareMessageCache.getInstance().updateMessage(entry.msgInfo, true);
                        PIMManager.getInstance().getMessageService().DeleteLocalMessage(entry.msgInfo.msg.msgId);
                    }
                }
            };
            popupAdapter = new PopTextAdapter(menuItems, itemActionListener);
            popupRecycler.setAdapter(popupAdapter);
            // Sets a background and outside touch so a touch outside the popup can close it.
            longClickPopup.setBackgroundDrawable(new BitmapDrawable());
            longClickPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            longClickPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            longClickPopup.setOutsideTouchable(true);
        }
        // Cleared on every call so no entry from an earlier message stays; entries show in the
        // order they are added below.
        menuItems.clear();

        // Voice messages (type 5) get a toggle whose label follows the current speakerOn value.
        if (msgInfo.msg.msgType == 5) {
            MsgEntry item = new MsgEntry();
            if (!ChatHistoryAdapter.speakerOn) {
                item.text = (PJIMApplication.getAppString(R.string.changeVoicePos2));
            } else {
                item.text = (PJIMApplication.getAppString(R.string.changeVoicePos));
            }
            item.msgInfo = (msgInfo);
            item.index = (position);
            item.status = (10);
            menuItems.add(item);
        }

        // recall is offered only for own messages within three minutes
        long msgTime = msgInfo.msg.timestamp / 1000;
        // msgTime is the timestamp divided by 1000, subtracted from the current time in
        // milliseconds. Recall is added only when that difference is under 180000 and isSender is
        // true; otherwise delete takes its place, so each menu gets exactly one of the two.
        if ((System.currentTimeMillis() - msgTime) < 3 * 60 * 1000 && isSender) {
            MsgEntry item = new MsgEntry();
            item.text = (PJIMApplication.getAppString(R.string.rebackMsg));
            item.msgInfo = (msgInfo);
            item.index = (position);
            item.status = (1);
            menuItems.add(item);
        } else {
            MsgEntry item = new MsgEntry();
            item.text = (PJIMApplication.getAppString(R.string.delete));
            item.msgInfo = (msgInfo);
            item.index = (position);
            item.status = (3);
            menuItems.add(item);
        }
        // Copy is offered only for type 1 messages.
        if (msgInfo.msg.msgType == 1) {
            MsgEntry item = new MsgEntry();
            item.text = (PJIMApplication.getAppString(R.string.copy));
            item.msgInfo = (msgInfo);
            item.index = (position);
            item.status = (2);
            menuItems.add(item);
        }
        // Collect is offered for every type except 23.
        if (msgInfo.msg.msgType != 23) {
            MsgEntry item = new MsgEntry();
            item.text = (PJIMApplication.getAppString(R.string.msgCollect));
            item.msgInfo = (msgInfo);
            item.index = (position);
            item.status = (6);
            menuItems.add(item);
        }

        // Share and multi-select are added for every message; the item variable is reused for the
        // entries after them.
        MsgEntry item = new MsgEntry();
        item.text = (PJIMApplication.getAppString(R.string.changeSend));
        item.msgInfo = (msgInfo);
        item.index = (position);
        item.status = (4);
        menuItems.add(item);

        item = new MsgEntry();
        item.text = (PJIMApplication.getAppString(R.string.moreSelect));
        item.msgInfo = (msgInfo);
        item.index = (position);
        item.status = (5);
        menuItems.add(item);

        // Save as emoji only for type 2; the message's width and height go with it when it is
        // added.
        if (msgInfo.msg.msgType == 2) {
            item = new MsgEntry();
            item.text = (PJIMApplication.getAppString(R.string.toEmoj));
            item.msgInfo = (msgInfo);
            item.index = (position);
            item.status = (7);
            menuItems.add(item);
        }
        // Refreshes the adapter after the rebuild, before the offsets below are measured from the
        // list size.
        popupAdapter.notifyDataSetChanged();

        // centre the popup over the anchor, one row per five entries
        int lineCount;
        int xOff = anchorView.getLeft();
        xOff = (anchorView.getRight() - xOff) / 2;
        // Example: an anchor from 100 to 500 px and 4 items at 30dp = 90px give a centre of 200
        // from the anchor's left edge and xOff = 200 - 180 = 20.
        xOff = xOff - DensityUtil.dp2px(itemView.getContext(), 30.0F) * menuItems.size() / 2;
        // lineCount is the number of entries divided by five, rounded up: 4 entries give 1, 5 give
        // 1, 7 give 2.
        lineCount = menuItems.size() % 5 != 0 ? 1 : 0;
        lineCount += menuItems.size() / 5;
        int anchorHeight = anchorView.getBottom() - anchorView.getTop();
        // A negative yOff lifts the popup above the anchor by the anchor's height, a 10dp gap and
        // 40dp per line. Example: a 120 px anchor, one line, 10dp as 30 px and 40dp as 120 px give
        // -120 - 30 - 120 = -270.
        int yOff = -anchorHeight - DensityUtil.dp2px(itemView.getContext(), 10.0F) - DensityUtil.dp2px(itemView.getContext(), 40.0F) * lineCount;
        longClickPopup.showAsDropDown(anchorView, xOff, yOff);
    }
}
