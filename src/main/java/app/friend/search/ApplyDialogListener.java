/*
 * Handles the buttons of the verification dialog shown before a user-mode friend request. Every
 * button first dismisses secondLoadHelper. Only the "sure" button sends a FriendRequest for the
 * row at activity.pageIndex, carrying the text typed into secondEdit. The reply closes the
 * progress dialog and toasts either success or the server message. On success it also posts an
 * EmptyArgModel on EventBus, as AddFriendCallback does, but with a different success text.
 */
package app.friend.search;

import com.gardevo.R;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import org.greenrobot.eventbus.EventBus;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.model.EmptyArgModel;
import app.net.friend.FriendRequest;
import app.net.friend.FriendListRequestParser;
import app.ui.dialog.ClickCallback;
import app.util.StringHelper;

public class ApplyDialogListener implements ClickCallback {
    public final ActivitySearchFriend activity;

    public ApplyDialogListener(ActivitySearchFriend item){
        activity = item;
    }

    @Override
    public void click(String buttonText) {
        activity. secondLoadHelper.dismiss();
        // Any other button text, such as cancel, only closes the dialog.
        if (buttonText.equals(activity.getString(R.string.sure))) {

            String varification = StringHelper.getText(activity.secondEdit);

            activity.showProgressDialog("");
            // The row comes from pageIndex, which FriendItemClick stored before showing the
            // dialog. A userId that is not a decimal int makes parseInt throw
            // NumberFormatException after the progress dialog is already showing.
            int friendUserId = Integer.parseInt(activity.searchResults.get(activity.pageIndex).userId);
            FriendRequest request = new FriendRequest();
            request.friendUserId = StringHelper.concat(friendUserId,"");
            // The text is sent even when it is empty; the group application in
            // ApplyFriendDialogListener refuses empty text instead.
            request.appendInfo = varification;
            request.send(new FriendListRequestParser(), new HttpTask.ResponseCallback() {
                @Override
                public void onResult(BaseResponse result) {
                    FriendListRequestParser loader = (FriendListRequestParser) result;
                    activity.closeProgressDialog();
                    if (loader.code == 0) {
                        activity.showToast(activity.getString(R.string.applyIsSend));

                        EventBus.getDefault().post(new EmptyArgModel());

                    } else {
                        activity.showToast(loader.message);
                    }
                }
            });

        }

    }
}
