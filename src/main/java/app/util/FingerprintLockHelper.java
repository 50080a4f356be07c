package app.util;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Keeps the KeyguardManager to check whether the device has a secure lock screen.
 */
public class FingerprintLockHelper {


    public static FingerprintLockHelper instance;

    public KeyguardManager mKeyguardManager;

    public boolean enabled = false;

    public FingerprintLockHelper() {
        new CancellationSignal();
    }

    public static FingerprintLockHelper getInstance() {
        if (instance == null) {
            instance = new FingerprintLockHelper();
        }
        return instance;
    }

    public void init(Application app) {
        // FingerprintManager exists only from API 23 (M), so the lookup is gated on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) app.getSystemService(
                    Context.FINGERPRINT_SERVICE);
        }
        mKeyguardManager = (KeyguardManager) app.getSystemService(
                Context.KEYGUARD_SERVICE);

    }

    /**
     * Returns false before init has run, and when no PIN, pattern or password is set.
     */
    public boolean isDeviceSecure() {
        return mKeyguardManager != null && mKeyguardManager.isKeyguardSecure();
    }

}
