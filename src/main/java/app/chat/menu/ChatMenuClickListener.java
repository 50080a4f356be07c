/*
 * Handles a tap on one entry of a message's long-press menu. It closes the popup, looks up the
 * MsgEntry at the tapped position in the holder's menuItems, and acts on that entry's index.
 * Depending on the index, it copies text, sends a favourite request answered by
 * FavoriteResultCallback, hands the message to the share screen through ShareMessageCache, adds an
 * image to EmojiRepository or posts a PairModel on the default EventBus.
 */
package app.chat.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import e.i.f.f0.collect.CollectRequest;
import e.i.f.f0.collect.EmptyResponseParser;
import app.chat.send.EmojiRepository;
import app.chat.send.EmojiState;
import app.chat.send.MsgEntry;
import app.listener.ItemActionListener;
import app.model.PairModel;
import app.share.message.ShareMessageCache;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_share.ActivityShare;

import org.greenrobot.eventbus.EventBus;
import app.util.FileUtils;

public class ChatMenuClickListener implements ItemActionListener {
    public final MessageViewHolder holder;

    public ChatMenuClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemAction(int position, int action) {
        holder.longClickPopup.dismiss();
        MsgEntry entry = holder.menuItems.get(position);
        // The entry's status is recorded on every tap, including indices that match none of the
        // branches below.
        EmojiState.getInstance().lastIndex = entry.status;
        if (entry.index == 2) {
            // copy the message text
            ClipboardManager cm = (ClipboardManager) holder.itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", entry.msgInfo.msg.content);
            cm.setPrimaryClip(mClipData);
        } else if (entry.index == 6) {
            // add the message to the favourites
            LogUtil.i("znh_chat_video_pop2", entry.msgInfo.msg.content);
            int collectType = FileUtils.getCollectType(entry);
            String content = FileUtils.getCollectContent(entry);
            String extra = FileUtils.getCollectExtra(entry);
            CollectRequest request = new CollectRequest();
            // The numeric type is turned into a string by concatenation, so a type of 3 is sent as
            // "3".
            request.collectType = collectType + "";
            request.file = extra;
            request.content = content;
            // The title comes from the shared EmojiState keyword, not from the entry itself.
            request.title = EmojiState.getInstance().keyword;
            // The reply goes to FavoriteResultCallback, which shows its toast through this
            // holder's item view.
            request.send(new EmptyResponseParser(), new FavoriteResultCallback(holder));
        } else if (entry.index == 4) {
            // forward the message
            Intent intent = new Intent(holder.itemView.getContext(), ActivityShare.class);
            intent.setAction("app_share");
            // The intent carries only the action string, and the message itself travels through
            // the shared cache, so it is stored before the activity is started.
            ShareMessageCache.getInstance().updateMessage(entry.msgInfo, true);
            holder.itemView.getContext().startActivity(intent);
        } else if (entry.index == 7) {
            // add the image to the emojis
            String url = entry.msgInfo.msg.content;
            EmojiRepository.getInstance().addEmoji(url, entry.msgInfo.msg.width, entry.msgInfo.msg.height);
        } else if (entry.index == 8) {
            PairModel model = new PairModel();
            // Only second is filled, and any subscriber to PairModel on the default EventBus
            // receives the message content.
            model.second = entry.msgInfo.msg.content;
            EventBus.getDefault().post(model);
        }
    }
}
