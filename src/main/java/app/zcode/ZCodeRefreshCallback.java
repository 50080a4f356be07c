/*
 * Handles the response to the refresh request sent by ZCodeRefreshClickListener. It closes the
 * progress dialog first, whatever the outcome. On success it stores the full code address in
 * userId and reloads qrImage with no caching, showing a default code icon while loading. On
 * failure it shows the server message.
 */
package app.zcode;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.activity_zcode.ActivityZCode;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.ServerUrls;
import app.qrcode.QrCodeResult;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class ZCodeRefreshCallback implements ResponseCallback {
    private final ActivityZCode zCodeActivity;

    public ZCodeRefreshCallback(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        QrCodeResult qrCodeResult = (QrCodeResult) resp;
        // Closed before the code check, so the dialog opened by the click never stays on screen.
        zCodeActivity.closeProgressDialog();
        if (qrCodeResult.code == 0) {
            LogUtil.i("znh_code", qrCodeResult.qrCode);
            // userId is set before the image load starts, so it holds the new address even if the
            // download fails.
            zCodeActivity.userId = ServerUrls.appHost  + qrCodeResult.qrCode;
            Glide.with(zCodeActivity)
                    .load(ServerUrls.appHost + qrCodeResult.qrCode)
                    .placeholder(R.mipmap.icon_def_z_code)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(zCodeActivity.qrImage);
        } else {
            zCodeActivity.showToast(qrCodeResult.message);
        }
    }
}
