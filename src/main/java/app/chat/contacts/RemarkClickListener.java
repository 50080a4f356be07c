/*
 * Opens a dialog for editing the remark name of the user on the detail screen. The field is
 * prefilled with the current remark or, when none is set, the real name. RemarkDialogListener
 * handles the buttons and reads the field through detail.inputField.
 */
package app.chat.contacts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.gardevo.R;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import app.ui.dialog.ThreeButtonDialog;

public class RemarkClickListener implements View.OnClickListener {
    public final ActivityOrgDetail detail;

    public RemarkClickListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens until the profile has loaded, because the prefill reads it.
        if (detail.avatarLoader == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(detail);
        View textENtryView = inflater.inflate(R.layout.dialog_ex_remark_name, null);
        detail.inputField = (EditText) textENtryView.findViewById(R.id.edit_remark);
        if (!TextUtils.isEmpty(detail.avatarLoader.friendUserName)) {
            detail.inputField.setText(detail.avatarLoader.friendUserName);
        } else {
            detail.inputField.setText(detail.avatarLoader.userName);
        }
        // A new dialog is built on every tap and replaces detail.otherInfo, so the field always
        // starts from the current values.
        detail.otherInfo = new ThreeButtonDialog(detail, textENtryView,
                detail.getString(R.string.sure), detail.getString(R.string.cancel), "",
                new RemarkDialogListener(detail));
        detail.otherInfo.titleView.setText(detail.getString(R.string.setReback));
        detail.otherInfo.show();
    }
}
