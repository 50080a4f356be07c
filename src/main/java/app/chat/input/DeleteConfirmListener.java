/*
 * Callback for the delete confirmation dialog. Only the button whose label equals the sure string
 * deletes: it removes the local copy of each selected message and hides the action bar with
 * VisibilityHolder(false). Every button, including cancel, then dismisses the dialog.
 */
package app.chat.input;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.model.VisibilityHolder;
import app.share.message.ShareMessageCache;
import app.ui.dialog.ClickCallback;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class DeleteConfirmListener implements ClickCallback {
    private final ChatEditFragment fragment;
    public DeleteConfirmListener(ChatEditFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void click(String label) {
        if (label.equals(PJIMApplication.getAppString(R.string.sure))) {
            List<PIMMsgInfo> sorted = ShareMessageCache.getInstance().getSortedMessages();
            for (int i = 0; i < sorted.size(); i++) {
                // The local id is the part of msgId before the first "new_msg"; for example,
                // "abc123new_msg" gives "abc123".
                String localId = sorted.get(i).msg.msgId.substring(0, sorted.get(i).msg.msgId.indexOf("new_msg"));
                PIMManager.getInstance().getMessageService().DeleteLocalMessage(localId);
            }
            EventBus.getDefault().post(new VisibilityHolder(false));
        }
        fragment.deleteDialog.dismiss();
    }
}
