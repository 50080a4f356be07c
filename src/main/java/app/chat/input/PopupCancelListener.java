/*
 * Cancel button of the share popup: it only dismisses ChatEditFragment's sharePopup, leaving the
 * selection and the action bar unchanged.
 */
package app.chat.input;

import android.view.View;

public class PopupCancelListener implements View.OnClickListener {
    private final ChatEditFragment fragment;
    public PopupCancelListener(ChatEditFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sharePopup.dismiss();
    }
}
