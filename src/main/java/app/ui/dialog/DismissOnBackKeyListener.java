/*
 * Key listener that dismisses the dialog on the back key and consumes that event by returning
 * true; any other key returns false, so default handling continues.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {

	public final ThreeButtonDialog dialog;

	public DismissOnBackKeyListener(ThreeButtonDialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dialogInterface.dismiss();

			return true;
		}

		return false;
	}

}
