/*
 * Handles fingerprint authentication events for the lock activity: errors show their message and
 * cancel the scan, mismatches show a short toast, help events are logged and may swap the icon,
 * and success hands a success message to the activity.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.Toast;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.fingerprintlock.ActiityFigerPrintLock;

public class FingerprintLockCallback extends FingerprintManager.AuthenticationCallback {
    public final ActiityFigerPrintLock lock;

    public FingerprintLockCallback(ActiityFigerPrintLock lock) {
        this.lock = lock;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // The error message is shown before cancelling; an error ends authentication, whereas
        // onAuthenticationFailed only reports a non-matching finger while scanning goes on.
        lock.showToast(errString.toString());
        ActiityFigerPrintLock.cancelFingerprint(lock);
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(lock, "指纹识别失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        LogUtil.i("znh_figerprint", helpMsgId + "  ###  " + helpString);
        // switch the fingerprint icon for these help codes
        if (helpMsgId == 1002) {
            lock.fingerImage.setImageResource(R.mipmap.icon_figer_press);
        } else if (helpMsgId == 1003) {
            lock.fingerImage.setImageResource(R.mipmap.icon_figer_press_nor);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        ActiityFigerPrintLock.finishWithMessage(lock, "指纹识别成功");
    }
}
