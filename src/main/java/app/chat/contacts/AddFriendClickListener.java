/*
 * Handles taps on the add-friend control of a user detail screen: if the user is already a friend
 * it only shows a toast; otherwise it opens a verification-request dialog whose buttons are
 * handled by ApplyDialogListener.
 */
package app.chat.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.gardevo.R;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import app.ui.dialog.ThreeButtonDialog;

public class AddFriendClickListener implements View.OnClickListener {
    public final ActivityOrgDetail detail;

    public AddFriendClickListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        if (detail.isFriend) {
            detail.showToast(detail.getString(R.string.isFriend));
        } else {
            // The dialog is built once and cached in detail.myInfo, so later taps reuse it and any
            // text typed earlier stays in the field.
            if (detail.myInfo == null) {
                LayoutInflater inflater = LayoutInflater.from(detail);
                View textENtryView = inflater.inflate(R.layout.dialog_ex_code, null);
                // ApplyDialogListener reads remarkInput when confirm is pressed, so this field
                // must be set before the dialog can be shown.
                detail.remarkInput = (EditText) textENtryView.findViewById(R.id.edit_code);
                detail.myInfo = new ThreeButtonDialog(detail, textENtryView,
                        detail.getString(R.string.sure), detail.getString(R.string.cancel), "",
                        new ApplyDialogListener(detail));
                detail.myInfo.titleView.setText(detail.getString(R.string.verificationApply));
            }
            detail.myInfo.show();
        }
    }
}
