/*
 * Handles the group screen's popup menu, which closes on any item. Item 0 opens AddMemberActivity,
 * and item 1 asks for confirmation before DissolveConfirmListener acts. Any other position only
 * closes the popup.
 */
package app.chat.setdetail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gardevo.R;
import com.gardevo.activity.AddMemberActivity;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.ui.dialog.ThreeButtonDialog;

public class GroupMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityAttributeCardGroup activity;

    public GroupMenuItemClickListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupWindow.dismiss();
        if (position == 0) {
            Intent intent = new Intent(activity, AddMemberActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("tid", activity.groupId);
            // Starts AddMemberActivity for a result with request code 889, passing type 4 and the
            // group id as tid.
            activity.startActivityForResult(intent, 889);
        } else if (position == 1) {
            // A new dialog is built on each selection and stored in confirmDialog, where
            // DissolveConfirmListener dismisses it.
            activity.confirmDialog = new ThreeButtonDialog(activity, activity.getString(R.string.suredissolution), activity.getString(R.string.sure), activity.getString(R.string.cancel), "", new DissolveConfirmListener(activity));
            activity.confirmDialog.titleView.setText(activity.getString(R.string.dissolutionteam));
            activity.confirmDialog.show();
        }
    }
}
