/*
 * Handles a group member response. On success it replaces EmojiStore's member list, picks the
 * current user's entry as selectedGroup, hands the list to TokenTextReplacer and posts FlagModel.
 */
package app.chat.send;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.group.GroupMemberResponse;
import app.model.FlagModel;
import app.util.TokenTextReplacer;

import org.greenrobot.eventbus.EventBus;

public class RecentEmojiCallback implements HttpTask.ResponseCallback {

    public final EmojiStore owner;

    public RecentEmojiCallback(EmojiStore owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BaseResponse response) {
        GroupMemberResponse res = (GroupMemberResponse) response;
        if (res.code == 0) {
            owner.emojiGroups.clear();
            owner.emojiGroups.addAll(res.members);

            // Compares each userId with the card's numeric userId converted to text. The last
            // match wins, and with no match selectedGroup keeps its previous value.
            for (int i = 0; i < owner.emojiGroups.size(); i++) {
                if (owner.emojiGroups.get(i).userId.equals(CardManager.getInstance().getCardInfo().userId + "")) {
                    owner.selectedGroup = owner.emojiGroups.get(i);
                }
            }

            TokenTextReplacer.getInstance().setEntries(owner.emojiGroups);

            EventBus.getDefault().post(new FlagModel());
        }
    }
}
