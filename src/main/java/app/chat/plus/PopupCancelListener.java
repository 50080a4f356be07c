/*
 * Closes the given PlusMenuAdapter's camera popup when the cancel option is tapped;
 * showCameraPopupWindow builds the popup before wiring this listener.
 */
package app.chat.plus;

import android.view.View;

public class PopupCancelListener implements View.OnClickListener{
    public final PlusMenuAdapter adapter;

    public PopupCancelListener(PlusMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.popupWindow.dismiss();
    }
}
