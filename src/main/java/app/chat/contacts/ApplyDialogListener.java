/*
 * Handles a button press in the friend-verification dialog. The dialog is dismissed for any
 * button, and only the confirm button sends a friend request to detail.userId carrying the typed
 * text. A progress dialog covers the request, and the result is reported with a toast, with an
 * EmptyArgModel event posted on success.
 */
package app.chat.contacts;

import app.model.EmptyArgModel;
import app.net.friend.FriendListRequestParser;
import app.net.friend.FriendRequest;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.ui.dialog.ClickCallback;
import com.gardevo.R;
import com.gardevo.activity.org_list_detail.ActivityOrgDetail;
import org.greenrobot.eventbus.EventBus;

public class ApplyDialogListener implements ClickCallback {
    public final ActivityOrgDetail detail;

    public ApplyDialogListener(ActivityOrgDetail detail) {
        this.detail = detail;
    }

    @Override
    public void click(String text) {
        detail.myInfo.dismiss();
        // Buttons are told apart by their label, so this string must match the confirm label
        // passed to ThreeButtonDialog in AddFriendClickListener.
        if (text.equals(detail.getString(R.string.sure))) {
            String info = detail.remarkInput.getText().toString();
            detail.showProgressDialog("");
            FriendRequest req = new FriendRequest();
            req.friendUserId = detail.userId;
            req.appendInfo = info;
            req.send(new FriendListRequestParser(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse resultIn) {
                    BaseResponse result = (FriendListRequestParser) resultIn;
                    detail.closeProgressDialog();
                    // Code 0 means success; any other code shows the server's message.
                    if (result.code == 0) {
                        detail.showToast(detail.getString(R.string.applyIsSend));
                        // EmptyArgModel carries no data; it only notifies EventBus subscribers
                        // that a request was sent.
                        EventBus.getDefault().post(new EmptyArgModel());
                    } else {
                        detail.showToast(result.message);
                    }
                }
            });
        }
    }
}
