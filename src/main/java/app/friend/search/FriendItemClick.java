/*
 * Routes a tap on a search result row by activity.firstLoad. In user mode, a row without a
 * friendId is a stranger. If its isValidate is "0", the friend request goes out at once with empty
 * text and AddFriendCallback handles the reply. Otherwise the shared verification dialog opens and
 * ApplyDialogListener sends the request. A row with a friendId opens the chat with that userId and
 * finishes the search screen. In group mode, every tap builds a new dialog whose
 * ApplyFriendDialogListener applies to the tapped group.
 */
package app.friend.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.search_friedn.ActivitySearchFriend;

import app.friend.FriendInfo;
import app.listener.ItemActionListener;
import app.net.friend.FriendRequest;
import app.net.friend.FriendListRequestParser;
import app.ui.dialog.ThreeButtonDialog;
import app.util.StringHelper;

public class FriendItemClick implements ItemActionListener {
    public final ActivitySearchFriend activity;

    public FriendItemClick(ActivitySearchFriend p){
        activity = p;
    }

    @Override
    public void onItemAction(int position, int viewId) {
        FriendInfo info = activity.searchResults.get(position);

        // SearchCheckChangeListener sets firstLoad to true when the user tab is checked and to
        // false otherwise.
        if (activity.firstLoad){

            if (TextUtils.isEmpty(info.friendId)) {
                // Stored before either branch so that ApplyDialogListener, which runs later, reads
                // this same row.
                activity.pageIndex = position;
                // equals is called on isValidate, so a null value throws NullPointerException;
                // only the exact string "0" skips verification.
                if (activity.searchResults.get(position).isValidate.equals("0")) {

                    activity.showProgressDialog("");
                    int friendUserId = Integer.parseInt(activity.searchResults.get(activity.pageIndex).userId);
                    FriendRequest request = new FriendRequest();
                    request.friendUserId = StringHelper.concat(friendUserId,"");
                    request.appendInfo = "";
                    request.send(new FriendListRequestParser(), new AddFriendCallback(activity));
                } else {

                    // The user-mode dialog is reused while secondEdit is its own; it reads the row through
                    // pageIndex, not a captured value.
                    if (activity.secondLoadHelper == null) {

                        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_ex_code, null);
                        activity.secondEdit = (EditText) content.findViewById(R.id.edit_code);
                        activity.secondLoadHelper = new ThreeButtonDialog(activity, content, activity.getString(R.string.sure), activity.getString(R.string.cancel), "", new ApplyDialogListener(activity));
                        activity.secondLoadHelper.titleView.setText(activity.getString(R.string.verifiInfo));
                    }
                    activity.secondLoadHelper.show();
                }
            } else if (!TextUtils.isEmpty(info.userId)){
                // Reached only when friendId is set and userId is non-empty; userId must still
                // parse as an int.
                ActivityChatNew.launch(activity, Integer.parseInt(info.userId), 1);
                activity.finish();
            }
        } else {
            String keyword = info.userId;

            // built for every click so the dialog applies to the group that was clicked
            View content = LayoutInflater.from(activity).inflate(R.layout.dialog_ex_code, null);
            activity.secondEdit = (EditText) content.findViewById(R.id.edit_code);
            // Cleared because secondEdit was just replaced. The next user-mode tap then builds a
            // fresh dialog around the new edit field instead of showing one whose field is no
            // longer activity.secondEdit.
            activity.secondLoadHelper = null;
            activity.loadHelper = new ThreeButtonDialog(activity, content, activity.getString(R.string.sure), activity.getString(R.string.cancel), "", new ApplyFriendDialogListener(activity, keyword));
            activity.loadHelper.titleView.setText(activity.getString(R.string.verifiInfo));
            activity.loadHelper.show();
        }
    }
}
