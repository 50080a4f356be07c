/*
 * Opens the group rename dialog for the creator and shows a no-permission toast to anyone else.
 * The dialog, its EditText and its hint TextView are inflated once into fields on the activity and
 * reused on later clicks. TeamNameConfirmListener handles the dialog's buttons.
 */
package app.chat.setdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.businesscard.CardManager;
import app.ui.dialog.ThreeButtonDialog;
import app.util.ParamUtil;

public class EditTeamCodeListener implements View.OnClickListener {
    public final ActivityAttributeCardGroup activity;

    public EditTeamCodeListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userId = CardManager.getInstance().cardInfo.userId;
        // The creator test passes tribeProfile.creatorID and CardManager's current card userId to
        // ParamUtil.appendEquals. The invite and member-edit actions use the same test.
        if (ParamUtil.appendEquals(new StringBuilder(), activity.tribeProfile.creatorID, "", userId)) {
            // the rename dialog is built once and reused
            if (activity.leaveDialog == null) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_ex_code, null);
                activity.inputEdit = (EditText) dialogView.findViewById(R.id.edit_code);
                activity.hintText = (TextView) dialogView.findViewById(R.id.teamInformation);
                activity.inputEdit.setHint("");
                activity.hintText.setText(activity.getString(R.string.inputLikeTeamName));
                activity.leaveDialog = new ThreeButtonDialog(activity, dialogView, activity.getString(R.string.sure), activity.getString(R.string.cancel), "", new TeamNameConfirmListener(activity));
            }

            // The input is cleared on every show, so a name typed in an earlier, cancelled attempt
            // does not reappear.
            activity.inputEdit.setText("");
            activity.leaveDialog.show();
        } else {
            activity.showToast(activity.getString(R.string.cutnullPremiss));
        }
    }
}
