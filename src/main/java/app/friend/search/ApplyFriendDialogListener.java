/*
 * Handles the buttons of the dialog for applying to join a group. Every button dismisses
 * loadHelper. For "sure", it sends a GroupRequest built from the group in keyword, the current
 * user from CardManager's card info and the typed remark. Empty input is refused with a toast
 * before any request is sent. The reply only toasts success or the server message; no progress
 * dialog is opened or closed here.
 */
package app.friend.search;

import android.text.TextUtils;

import com.gardevo.R;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.net.group.GroupRequest;
import app.net.group.GroupRequestParser;
import app.ui.dialog.ClickCallback;
import app.util.StringHelper;

public class ApplyFriendDialogListener implements ClickCallback {
    public final ActivitySearchFriend activity;
    /**
     * Holds the clicked row's userId, which FriendSearchCallback fills with the group number, so
     * here it identifies the group.
     */
    public final String keyword;

    public ApplyFriendDialogListener(ActivitySearchFriend item, String key){
        activity = item;
        keyword = key;
    }

    @Override
    public void click(String buttonText) {
        activity.loadHelper.dismiss();
        if (buttonText.equals(activity.getString(R.string.sure))) {

            String text = StringHelper.getText(activity.secondEdit);
            // TextUtils.isEmpty treats both null and "" as empty, so either one stops the request.
            if (!TextUtils.isEmpty(text)) {

                GroupRequest request = new GroupRequest();
                request.groupId = keyword;
                request.reqUserId = CardManager.getInstance().cardInfo.userId;
                request.remark = text;
                request.send(new GroupRequestParser(), new HttpTask.ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse result) {

                        // code and message are read from BaseResponse itself, so no cast to
                        // GroupRequestParser is needed.
                        if(result.code == 0) {
                            activity.showToast(activity.getString(R.string.applysend));
                        } else {
                            activity.showToast(result.message);
                        }
                    }
                });

            } else {
                activity.showToast(activity.getString(R.string.pleaseinputvarification));
            }
        }
    }
}
