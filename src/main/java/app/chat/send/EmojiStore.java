/*
 * Works out the current user's display name from the card info and from the group members that
 * RecentEmojiCallback loads.
 */
package app.chat.send;

import android.text.TextUtils;

import app.businesscard.CardManager;
import app.group.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class EmojiStore {

    public static EmojiStore instance;
    public List<GroupMember> emojiGroups = new ArrayList<>();
    public GroupMember selectedGroup;


    public static EmojiStore getInstance() {
        if (instance == null) {
            synchronized (EmojiStore.class) {
                if (instance == null) {
                    instance = new EmojiStore();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the card's userName unless EmojiState.mode is 2. In that case it uses selectedGroup,
     * first building and caching one from the card's nick name, user name and photo when none is
     * set. Example: an empty nickName and userName "ann" return "ann". If both are empty, the card
     * userName is kept.
     */
    public String getSelectedEmoji() {
        String vv = CardManager.getInstance().getCardInfo().userName;
        EmojiState.getInstance();
        if (EmojiState.mode == 2) {
            GroupMember cur = selectedGroup;

            if (cur == null) {
                cur = new GroupMember();
                cur.nickName = CardManager.getInstance().getCardInfo().nickName;
                cur.userName = CardManager.getInstance().getCardInfo().userName;
                cur.userPhoto = CardManager.getInstance().getCardInfo().userPhoto;
                selectedGroup = cur;
            }

            // Prefer the nick name, then the user name
            if (!TextUtils.isEmpty(cur.nickName)) {
                vv = cur.nickName;
            } else if (!TextUtils.isEmpty(cur.userName)) {
                vv = cur.userName;
            }

        }
        return vv;
    }
}
