/*
 * Acts on an item of the friend card's more menu, chosen by the sortOrder of the tapped entry: 4
 * opens the friend action dialog, 0 opens the remark dialog and 1 shares the card. Other values
 * only close the popup. Sharing wraps the friend's details in a JSON message and sends it to the
 * share screen through ShareMessageCache.
 */
package app.usercard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.MsgInfo;
import com.gardevo.activity.activity_share.ActivityShare;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.message.ShareMessageCache;

public class FriendCardMenuClickListener implements AdapterView.OnItemClickListener {
    public final ActivityAttributeCardFriend activity;

    public FriendCardMenuClickListener(ActivityAttributeCardFriend activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.moreMenuPopup.dismiss();
        int type = activity.menuItems.get(position).sortOrder;
        if (type == 4) {
            activity.showFriendActionDialog();
        } else if (type == 1) {
            // share the friend's card as a message
            if (activity.friendCard != null) {
                PIMMsgInfo msgInfo = new PIMMsgInfo();
                msgInfo.msg = new MsgInfo();
                msgInfo.msg.msgType = 500;
                JSONObject o = new JSONObject();
                try {
                    // The payload is {"type":"15","content":{...}}, with the four content keys
                    // below spelled exactly as written, so renaming any of them changes what the
                    // share carries.
                    o.put("type", "15");
                    JSONObject content = new JSONObject();
                    // A non-empty friendUserName takes precedence, and when it is empty or null,
                    // the account's userName is used instead.
                    String userName = TextUtils.isEmpty(activity.friendCard.friendInfo.friendUserName) ? activity.friendCard.friendInfo.userName : activity.friendCard.friendInfo.friendUserName;
                    content.put("userPhoto", activity.friendCard.friendInfo.userPhotoUrl);
                    content.put("frientUserName", userName);
                    content.put("rootOrgName", activity.friendCard.friendInfo.orgName);
                    content.put("frientUserId", activity.friendId);
                    o.put("content", content);
                } catch (JSONException e) {
                    // On a JSONException the message is still sent, holding whatever fields were
                    // put before the failure.
                    e.printStackTrace();
                }
                msgInfo.msg.setContent(o.toString());
                // The cache is emptied first so that only this card is shared.
                ShareMessageCache.getInstance().messages.clear();
                Intent intent = new Intent(activity, ActivityShare.class);
                intent.setAction("app_share");
                ShareMessageCache.getInstance().updateMessage(msgInfo, true);
                activity.startActivity(intent);
            }
        } else if (type == 0) {
            activity.showRemarkDialog();
        }
    }
}
