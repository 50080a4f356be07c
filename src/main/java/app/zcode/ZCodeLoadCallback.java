/*
 * Shows the user's QR code on the code screen. On success it loads the image at the app host plus
 * the returned path into qrImage and keeps that full address in userId. A failed response is
 * ignored, with no message.
 */
package app.zcode;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_zcode.ActivityZCode;

import app.businesscard.ServerUrls;
import app.spi.qrcode.QrCodeResponse;
import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class ZCodeLoadCallback implements ResponseCallback {
    private final ActivityZCode zCodeActivity;

    public ZCodeLoadCallback(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        QrCodeResponse qrResp = (QrCodeResponse) resp;
        if (qrResp.code == 0) {
            LogUtil.i("znh_code", qrResp.qrCode);
            // Both the memory cache and the disk cache are skipped, so an image at an unchanged
            // address is downloaded again each time.
            Glide.with(zCodeActivity)
                    .load(ServerUrls.appHost + qrResp.qrCode)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(zCodeActivity.qrImage);
            zCodeActivity.userId = ServerUrls.appHost + qrResp.qrCode;
        }
    }
}
