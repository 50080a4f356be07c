/*
 * Click handler that starts a QR code refresh. It shows a progress dialog with an empty message
 * and sends the request; ZCodeRefreshCallback closes the dialog when the response arrives.
 */
package app.zcode;

import android.view.View;

import com.gardevo.activity.activity_zcode.ActivityZCode;

import app.qrcode.QrCodeRequest;
import app.qrcode.QrCodeResult;

/**
 * 刷新二维码
 */
public class ZCodeRefreshClickListener implements View.OnClickListener {
    private final ActivityZCode zCodeActivity;

    public ZCodeRefreshClickListener(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onClick(View v) {
        zCodeActivity.showProgressDialog("");
        new QrCodeRequest().send(new QrCodeResult(), new ZCodeRefreshCallback(zCodeActivity));
    }
}
