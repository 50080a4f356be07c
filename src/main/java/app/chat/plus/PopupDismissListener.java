/*
 * Closes the adapter's camera popup when its full-screen root view is tapped, so touching outside
 * the three options dismisses it without a choice.
 */
package app.chat.plus;

import android.view.View;

public class PopupDismissListener implements View.OnClickListener{
    public final PlusMenuAdapter adapter;
    public PopupDismissListener(PlusMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.popupWindow.dismiss();
    }
}
