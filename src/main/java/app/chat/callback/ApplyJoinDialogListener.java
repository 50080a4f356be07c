/*
 * Handles the buttons of the verification-code dialog in InviteDetailActivity by sending a join
 * application for the row the activity stored in pendingPosition.
 */
package app.chat.callback;

import android.text.TextUtils;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;

import app.ui.dialog.ClickCallback;
import app.util.ParamUtil;

public class ApplyJoinDialogListener implements ClickCallback {
    private final InviteDetailActivity activity;

    public ApplyJoinDialogListener(InviteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(String code) {
        // The dialog is dismissed for every button, so after an empty code the user must tap the
        // row again to reopen it.
        activity.codeDialog.dismiss();
        // Buttons are told apart by their label text, compared with the localized confirm string.
        if (code.equals(activity.getString(R.string.sure))) {
            String validCode = ParamUtil.text(activity.codeInput);
            if (!TextUtils.isEmpty(validCode)) {
                activity.showProgressDialog("");
                // The row's level holds its group id, taken from tid when the list is built;
                // pendingPosition must already be set by the item listener before the dialog is
                // shown.
                int tribeId = activity.joinRequests.get(activity.pendingPosition).level;
                LogUtil.i("dev", "request friend" + tribeId);
                PIMManager.getInstance().getTribeService().ApplyJoin(tribeId, validCode);
            } else {
                activity.showToast(activity.getString(R.string.pleaseinputvarification));
            }
        }
    }
}
