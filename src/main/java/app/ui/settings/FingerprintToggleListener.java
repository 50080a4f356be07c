/*
 * Toggles the fingerprint lock from the account safety screen, branching on the lock checkbox's
 * state. One branch opens the lock screen in set mode and waits for a result; the other enables
 * the lock only when the device is secure.
 */
package app.ui.settings;

import android.content.Intent;
import android.view.View;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.fingerprintlock.ActiityFigerPrintLock;
import com.gardevo.activity.set_pack.ActiityAccountSafe;

import app.businesscard.CardManager;
import app.util.FingerprintLockHelper;
import app.util.PrefsUtils;

public class FingerprintToggleListener implements View.OnClickListener {
    public final ActiityAccountSafe activity;

    public FingerprintToggleListener(ActiityAccountSafe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the box is unchecked, the lock screen opens with "set" true; the activity's result
        // handler must match request code 1111.
        if (!activity.safeCheckBox.isChecked()) {
            Intent intent = new Intent(activity, ActiityFigerPrintLock.class);
            intent.putExtra("set", true);
            activity.startActivityForResult(intent, 1111);
        } else {
            // On a device that is not secure, a toast is shown and the box is forced back off, so
            // the stored flag is not set.
            if (!FingerprintLockHelper.getInstance().isDeviceSecure()) {
                activity.showToast(activity.getString(R.string.cutNotPwd));
                LogUtil.i("znh_open_lock", "#####################");
                activity.safeCheckBox.setChecked(false);
                return;
            }
            // The preference key includes the user id, so user 42 gets "safe42" and each account
            // keeps its own setting.
            PrefsUtils.saveBoolean("safe" + CardManager.getInstance().cardInfo.userId, true);
        }
    }
}
