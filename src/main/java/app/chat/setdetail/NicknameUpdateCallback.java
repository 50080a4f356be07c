/*
 * Applies the reply to a nickname change and always closes the progress dialog first. On success
 * it writes newName into every cached EmojiStore entry and every memberItems entry whose userId
 * equals the current user's id, then updates myNameText. On failure it shows the server message.
 */
package app.chat.setdetail;

import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.chat.send.EmojiStore;

public class NicknameUpdateCallback implements HttpTask.ResponseCallback {
    public final ActivityAttributeCardGroup activity;
    public final String newName;

    public NicknameUpdateCallback(ActivityAttributeCardGroup activity, String newName) {
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public void onResult(BaseResponse rsp) {
        activity.closeProgressDialog();
        if (rsp.code == 0) {
            activity.showToast("修改完成");
            EmojiStore emojiStore = EmojiStore.getInstance();
            int b = 0;
            // update the current user's nickname in the cached member list
            for (int i = 0; i < emojiStore.emojiGroups.size(); i++) {
                // The loop never breaks, so every matching cached entry is renamed, not just the
                // first.
                if (emojiStore.emojiGroups.get(i).userId.equals("" + CardManager.getInstance().cardInfo.userId)) {
                    emojiStore.emojiGroups.get(i).nickName = newName;
                }
            }
            // and in the members shown on this screen
            for (; b < activity.memberItems.size(); b++) {
                // b starts at 0 from its declaration above. Each changed row gets its own
                // notifyItemChanged, so only those rows redraw.
                if (activity.memberItems.get(b).userId.equals("" + CardManager.getInstance().cardInfo.userId)) {
                    activity.memberItems.get(b).nickName = newName;
                    activity.memberAdapter.notifyItemChanged(b);
                }
            }
            activity.myNameText.setText(newName);
        } else {
            activity.showToast(rsp.message);
        }
    }
}
