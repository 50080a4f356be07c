/*
 * Lets only the group's creator open the picker: the creator id, with an empty suffix, is compared
 * with the current card's userId through ParamUtil.concatEquals.
 */
package app.chat.setdetail;

import android.view.View;
import android.widget.Toast;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.picker.EmojiManager;
import app.util.ParamUtil;
import app.businesscard.CardManager;

public class CreatorCheckClickListener implements View.OnClickListener {

    public final ActivityAttributeCardGroup activity;

    public CreatorCheckClickListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userId = CardManager.getInstance().cardInfo.userId;

        if (ParamUtil.concatEquals(new StringBuilder(),
                activity.tribeProfile.creatorID, "", userId)) {
            // Picker settings are written to the EmojiManager singleton before pick: mode 1,
            // single selection and request code 4520.
            EmojiManager.getInstance().mode = 1;
            EmojiManager manager = EmojiManager.instance;
            manager.multiSelect = false;
            manager.requestCode = 4520;
            manager.pick(activity);
        } else {
            // Any other user only gets the long no-permission toast.
            Toast.makeText(activity, activity.getString(R.string.notEidtPremisss),
                    Toast.LENGTH_LONG).show();
        }
    }
}
