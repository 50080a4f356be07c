/*
 * Dialog button handler that stores "11" under the notDialog preference key and then cancels the
 * dialog.
 */
package app.main;

import android.content.DialogInterface;

import com.gardevo.activity.activity_main.ActivityMain;

import app.util.PrefsUtils;

public class NotDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityMain mainActivity;

    public NotDialogClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsUtils.saveString("notDialog", "11");
        dialog.cancel();
    }
}
