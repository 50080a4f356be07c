/*
 * Handles the logout confirmation dialog: the logout button shows a progress dialog and sends a
 * sync request whose result goes to LogoutResultCallback.
 */
package app.ui.settings;

import com.gardevo.R;
import com.gardevo.activity.set_pack.ActivitySet;

import app.spi.sync.JsonObjectResponse;
import app.spi.sync.SyncRequest;
import app.ui.dialog.ClickCallback;

public class LogoutDialogListener implements ClickCallback {
    public final ActivitySet activity;

    public LogoutDialogListener(ActivitySet activity) {
        this.activity = activity;
    }

    @Override
    public void click(String text) {
        // The dialog is dismissed for every button; only the logout button's text sends the
        // request.
        activity.logoutDialog.dismiss();
        if (text.equals(activity.getString(R.string.btnloginout))) {
            // The progress dialog stays up until the callback either closes it on failure or
            // finishes the activity on success.
            activity.showProgressDialog("");
            new SyncRequest().send(new JsonObjectResponse(), new LogoutResultCallback(activity));
        }
    }
}
