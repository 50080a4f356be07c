/*
 * Click listener that closes the given ChatEditFragment's share popup.
 */
package app.chat.input;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ChatEditFragment fragment;

    public DismissClickListener(ChatEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sharePopup.dismiss();
    }
}
