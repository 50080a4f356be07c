/*
 * Handles the remark dialog's buttons. Confirm with non-empty text closes the dialog and sends the
 * new remark name, with the result handled by SetRemarkCallback; any other button just closes the
 * dialog.
 */
package app.chat.contacts;

import android.text.TextUtils;

import app.ui.dialog.ClickCallback;
import app.friend.update.FriendUpdateRequest;
import app.friend.update.FriendUpdateResponse;
import com.gardevo.R;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;

public class RemarkDialogListener implements ClickCallback {
    public final ActivityOrgDetail detail;

    public RemarkDialogListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void click(String text) {
        if (text.equals(detail.getString(R.string.sure))) {
            String info = detail.inputField.getText().toString();
            // With empty text the dialog stays open and a toast asks for input.
            if (TextUtils.isEmpty(info)) {
                detail.showToast(detail.getString(R.string.inputReback));
            } else {
                detail.otherInfo.dismiss();
                detail.showProgressDialog("");
                FriendUpdateRequest req = new FriendUpdateRequest();
                req.friendUserName = info;
                req.friendUserId = detail.userId + "";
                // The typed text is passed along so the callback can apply it locally once the
                // server accepts it.
                req.send(new FriendUpdateResponse(), new SetRemarkCallback(detail, info));
            }
        } else {
            detail.otherInfo.dismiss();
        }
    }
}
