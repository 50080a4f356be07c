/*
 * Opens a dialog for editing the user's nickname in this group, prefilled with the name now shown
 * in myNameText. The EditText and the dialog are kept on the activity as nameEdit and
 * removeDialog, where code holding only the activity can reach them.
 */
package app.chat.setdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_set_detail.ActivityAttributeCardGroup;

import app.ui.dialog.ThreeButtonDialog;

public class EditRemarkClickListener implements View.OnClickListener {

    public final ActivityAttributeCardGroup activity;

    public EditRemarkClickListener(ActivityAttributeCardGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //编辑我在本群的昵称
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_ex_remark_name, null);
        // The field lives on the activity. FeedbackConfirmListener receives only the activity.
        activity.nameEdit = (EditText) dialogView.findViewById(R.id.edit_remark);
        activity.nameEdit.setHint(activity.getString(R.string.setMyInTeamName));
        activity.nameEdit.setText(activity.myNameText.getText().toString());
        // The third button label is empty, and taps on sure and cancel go to
        // FeedbackConfirmListener.
        ThreeButtonDialog dialog = activity.removeDialog = new ThreeButtonDialog(activity, dialogView,
                activity.getString(R.string.sure), activity.getString(R.string.cancel), "",
                new FeedbackConfirmListener(activity));
        String title = activity.getString(R.string.myInTeamName);
        // The title is set through titleView after the dialog is built and before it is shown.
        dialog.titleView.setText(title);
        activity.removeDialog.show();
    }
}
