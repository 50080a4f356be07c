/*
 * Handles the button pressed in the create-team dialog. On confirm it reads the typed team name
 * and turns the shared contact selection into a JSON invite list that leaves out the current user.
 * It stores both values on the activity's presenter, then loads the friend list, and
 * TeamCreateCallback takes the next step. Any other button only shows a toast.
 */
package app.taldetec;

import com.gardevo.R;
import com.gardevo.activity.add_chose.ActivityTaldeTec;

import app.businesscard.CardManager;
import app.businesscard.ContactSortKey;
import app.util.FriendManager;
import app.ui.dialog.ClickCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTeamDialogCallback implements ClickCallback {
    private final ActivityTaldeTec taldeTecActivity;

    public CreateTeamDialogCallback(ActivityTaldeTec taldeTecActivity) {
        this.taldeTecActivity = taldeTecActivity;
    }

    @Override
    public void click(String res) {
        // The dialog is dismissed first for every button, confirm included.
        taldeTecActivity.dialog.dismiss();
        // The pressed button is identified by comparing its label text with the localized confirm
        // label.
        if (res.equals(taldeTecActivity.getString(R.string.sure))) {//确定
            String teamName = taldeTecActivity.searchEdit.getText().toString();

            List<Integer> uids = new ArrayList<Integer>();
            // Reads the selection held by the SelectionManager singleton, keyed by contact; only
            // the values are used.
            Map<Integer, ContactSortKey> contactMap = SelectionManager.getInstance().selected;
            JSONArray invitesArray = new JSONArray();
            Iterator<ContactSortKey> iterator = contactMap.values().iterator();
            while (iterator.hasNext()) {
                ContactSortKey contactSortKey = iterator.next();
                System.out.println(new StringBuilder("Value = ").append(contactSortKey.count).toString());
                // Here count holds a contact's user id, and the current user is skipped. For
                // example, if ids 3 (the user's own) and 7 are selected, the array becomes
                // [{"recvUserId":"7"}] and uids holds only 7.
                if (contactSortKey.count != CardManager.getInstance().getUid()) {
                    uids.add(contactSortKey.count);
                    JSONObject inviteObj = new JSONObject();
                    try {
                        inviteObj.put("recvUserId", contactSortKey.count + "");
                        invitesArray.put(inviteObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The invite list is stored as a JSON string, not sent here. Both presenter fields
            // must be set before loadFriends, whose callback continues team creation.
            taldeTecActivity.presenter.recvUserIds = invitesArray.toString();
            taldeTecActivity.presenter.groupName = teamName;
            FriendManager.getInstance().loadFriends(new TeamCreateCallback(taldeTecActivity));
        } else {//取消
            // Every button other than confirm, cancel included, ends here with a toast.
            taldeTecActivity.showToast(taldeTecActivity.getString(R.string.inputteamNick));
        }
    }
}
