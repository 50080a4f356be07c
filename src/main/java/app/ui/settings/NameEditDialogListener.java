/*
 * Handles the rename dialog. On confirm it reads the typed name and sends a user-info update with
 * the current user id. When the server returns code 0, it updates the cached card and the nickname
 * label; an empty name or a failed reply shows a toast instead.
 */
package app.ui.settings;

import android.text.TextUtils;

import com.gardevo.R;
import com.gardevo.activity.set_pack.ActiityAccountSafe;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.spi.userinfo.JsonArrayResponse;
import app.spi.userinfo.UserInfoRequest;
import app.ui.dialog.ClickCallback;

public class NameEditDialogListener implements ClickCallback {
    public final ActiityAccountSafe activity;

    public NameEditDialogListener(ActiityAccountSafe activity) {
        this.activity = activity;
    }

    @Override
    public void click(final String text) {
        // The dialog closes for every button; any button text other than the confirm text leaves
        // the name untouched.
        activity.dialog.dismiss();
        if (text.equals(activity.getString(R.string.sure))) {
            final String name = activity.codeEdit.getText().toString();
            // An empty field is rejected locally, and no request is sent.
            if (!TextUtils.isEmpty(name)) {
                UserInfoRequest request = new UserInfoRequest();
                request.reqUserId = CardManager.getInstance().cardInfo.userId;
                request.userName = name;
                request.send(new JsonArrayResponse(), new HttpTask.ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse object) {
                        if (object.code == 0) {
                            // The cache changes only after the server accepts the name, so a
                            // failed request leaves the old name both cached and shown.
                            CardManager.getInstance().cardInfo.userName = name;
                            activity.nickText.setText(CardManager.getInstance().cardInfo.userName + "");
                        } else { // 失败
                            activity.showToast(object.message);
                        }
                    }
                });
            } else {
                activity.showToast(activity.getString(R.string.pleaseinputname));
            }
        }
    }

}
