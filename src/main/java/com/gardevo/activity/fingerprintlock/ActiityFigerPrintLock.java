/*
 * Lock screen shown over the app for users who turned the lock on. launchIfLocked decides whether
 * to open it; onCreate checks FingerprintLockHelper.isDeviceSecure, a secure lock screen, a
 * sensor, enrolled prints and the USE_FINGERPRINT permission, then either starts a scan or opens
 * the system credential screen. A confirmed credential returns RESULT_OK and closes; a failed
 * credential, the cancel button or a denied permission goes to leaveLock, which sends the user
 * home unless the screen was opened from settings. FingerprintLockHelper.enabled is true while the
 * screen exists, which keeps launchIfLocked from opening a second one.
 */
package com.gardevo.activity.fingerprintlock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.base.BaseActivity;
import app.util.FingerprintLockHelper;
import app.util.PrefsUtils;
import app.businesscard.CardManager;
import app.fingerprint.FingerprintLockCallback;

public class ActiityFigerPrintLock extends BaseActivity implements View.OnClickListener {

    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    public TextView cancelView;
    public TextView pwdView;
    /**
     * From the "set" extra; when true, leaving the lock only closes this screen instead of also
     * going to the home screen.
     */
    public boolean fromSettings = false;
    /**
     * One signal for the screen's scan; cancelFingerprint and onDestroy cancel it, which stops a
     * running scan.
     */
    public CancellationSignal cancelSignal = new CancellationSignal();;
    /**
     * Matched in onRequestPermissionsResult.
     */
    public int permissionRequestCode = 110;
    /**
     * Matched in onActivityResult for the system credential screen.
     */
    public int unlockRequestCode = 323;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_figerprint_unlock);
        // Set before anything else and cleared in onDestroy; launchIfLocked reads it to skip
        // launching.
        FingerprintLockHelper.getInstance().enabled = true;
        hitTitleLayout();
        setEmptyLayout();
        fingerImage = (ImageView) findViewById(R.id.imgFiger);
        cancelView = (TextView) findViewById(R.id.cancelUnLock);
        pwdView = (TextView) findViewById(R.id.pwdUnLock);
        fromSettings = getIntent().getBooleanExtra("set", false);

        // Fingerprint APIs need API 23. finish() only marks the screen to close and onCreate keeps
        // running; the later block repeats the API test, so no fingerprint work is done on older
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        }else {
            finish();// 不是6.0以上的用户，不需要指纹解锁
        }

        // When the helper reports no secure device, leaveLock runs at once.
        if (FingerprintLockHelper.getInstance().isDeviceSecure()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                boolean canUseFinger = true;
                if (!keyguardManager.isKeyguardSecure()) {
                    // 没有开启屏幕密码
                    Toast.makeText(this, "没有开启锁屏密码", Toast.LENGTH_SHORT).show();
                    canUseFinger = false;
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        && (fingerprintManager == null
                        || !fingerprintManager.isHardwareDetected())) {
                    Toast.makeText(this, "没有指纹识别模块", Toast.LENGTH_SHORT).show();
                    canUseFinger = false;
                } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        && (fingerprintManager == null
                        || !fingerprintManager.hasEnrolledFingerprints())) {
                    Toast.makeText(this, "没有录入指纹", Toast.LENGTH_SHORT).show();
                    canUseFinger = false;
                }
                if (canUseFinger) {
                    boolean isINTERNET = (PackageManager.PERMISSION_GRANTED ==
                            ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT));
                    // Created before either path so it is ready when a granted permission starts
                    // the scan from onRequestPermissionsResult.
                    authCallback = new FingerprintLockCallback(this);
                    // The answer to this request arrives in onRequestPermissionsResult under
                    // permissionRequestCode.
                    if (!isINTERNET) {
                        Toast.makeText(this, "没有指纹识别权限", Toast.LENGTH_SHORT).show();
                        // no permission
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.USE_FINGERPRINT},
                                permissionRequestCode);
                    } else {
                        authenticateFingerprint(null);
                    }
                } else {
                    // Any failed check falls back to the system credential screen.
                    startCredentialUnlock();
                }
            }
        } else {
            leaveLock();
        }

        cancelView.setOnClickListener(this);
        pwdView.setOnClickListener(this);
    }

    /**
     * Same outcome as a confirmed credential: a toast, RESULT_OK, and the screen closes.
     */
    public static void finishWithMessage(ActiityFigerPrintLock activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running scan when the screen goes away.
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
        FingerprintLockHelper.getInstance().enabled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == permissionRequestCode){
            boolean isINTERNET = (PackageManager.PERMISSION_GRANTED ==
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT));
            if(!isINTERNET){
                leaveLock();
            }else {
                authenticateFingerprint(null);
            }
        }
    }

    /**
     * Goes to the home screen unless opened from settings, then closes the lock either way.
     */
    public void leaveLock(){
        if(!fromSettings){
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
        finish();
    }

    public ImageView fingerImage;
    public FingerprintManager.AuthenticationCallback authCallback;

    /**
     * Opens the lock screen if the user turned the lock on and neither skip condition below
     * applies.
     */
    public static void launchIfLocked(Context context) {
        // The lock is switched on per user, under the key "safe" plus the user id.
        String path = "safe" + CardManager.getInstance().cardInfo.userId;
        boolean isShow = PrefsUtils.getBoolean(path);
        if(isShow){
            // One-shot skip: a set PJIMApplication flag is cleared and nothing is launched, so the
            // next call goes ahead.
            if(PJIMApplication.statusBarHeight){
                PJIMApplication.statusBarHeight = false;
                return;
            }else{
                if (FingerprintLockHelper.getInstance().enabled) {
                    // The authentication UI is being shown, so do not launch.
                    return;
                }
                Intent intent = new Intent(context, ActiityFigerPrintLock.class);
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public final void authenticateFingerprint(FingerprintManager.CryptoObject crypto) {
        // Runs only on API 23 and above, where fingerprint scanning is available. A null
        // handler delivers the callbacks on the main looper.
        if (Build.VERSION.SDK_INT >= 23) {
            fingerprintManager.authenticate(crypto, cancelSignal, 0, authCallback, null);
        }
    }

    /**
     * Stops the fingerprint scan of this screen.
     */
    public static void cancelFingerprint(ActiityFigerPrintLock activity) {
        if (activity.cancelSignal != null) {
            activity.cancelSignal.cancel();
        }
    }

    public static void requestCredentialUnlock(ActiityFigerPrintLock activity) {
        activity.startCredentialUnlock();
    }

    public final void startCredentialUnlock() {
        // This returns null when no secure lock screen is set; then nothing starts and this screen
        // stays open.
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent("finger", "指纹识别");
        if (intent != null) {
            startActivityForResult(intent, unlockRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the credential screen's result is handled here; success closes with RESULT_OK,
        // anything else leaves the lock.
        if (requestCode == unlockRequestCode) {
            // Challenge completed
            if (resultCode == RESULT_OK) {
                LogUtil.i("znh_locket","@@@@@back@@@@@");
                Toast.makeText(this, "解锁完成", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, "解锁失败", Toast.LENGTH_SHORT).show();
                leaveLock();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button leaves the lock; the password button opens the system credential
        // screen.
        switch(v.getId()){
            case R.id.cancelUnLock:
                leaveLock();
                break;
            case R.id.pwdUnLock:
                startCredentialUnlock();
                break;
        }
    }
}
