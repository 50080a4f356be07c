/*
 * Sends the user from a dialog button on the main screen to the system's notification settings
 * page for this app's package, then closes the dialog.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.gardevo.activity.activity_main.ActivityMain;

/**
 * Opens the system page of this app's notification settings.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final ActivityMain mainActivity;

    public SettingsClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra picks which app's settings page opens; here it is always this app's
        // own package.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainActivity.getPackageName());
        mainActivity.startActivity(intent);
        dialog.dismiss();
    }
}
