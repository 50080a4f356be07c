package app.zcode;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_zcode.ActivityZCode;

import app.businesscard.ServerUrls;
import app.spi.qrcode.QrCodeResponse;
import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import e.c.a.i_2;
import e.c.a.n.n.k_2;

public class ZCodeLoadCallback implements ResponseCallback {
    private final ActivityZCode zCodeActivity;

    public ZCodeLoadCallback(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    /**
     * The response must be a QrCodeResponse. Only code 0 is handled, and failures pass silently.
     * The image URL is appHost plus qrCode, and that same string is stored in userId.
     */
    @Override
    public void onResult(BaseResponse resp) {
        QrCodeResponse qrResp = (QrCodeResponse) resp;
        if (qrResp.code == 0) {
            LogUtil.i("znh_code", qrResp.qrCode);
            ((i_2) ((i_2) e.c.a.b.a(zCodeActivity)
                    .a(ServerUrls.appHost + qrResp.qrCode)
                    .a(true))
                    .a(k_2.a_4))
                    .a(zCodeActivity.qrImage);
            zCodeActivity.userId = ServerUrls.appHost + qrResp.qrCode;
        }
    }
}
