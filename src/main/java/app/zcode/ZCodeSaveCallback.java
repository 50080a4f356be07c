/*
 * Fills the code screen from a friend-info response. On success it keeps the friend's photo
 * address for the photo viewer, binds the card view to the friend's info, and loads the friend's
 * QR code from the app host into qrImage. On failure it shows the server message.
 */
package app.zcode;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.friend.FriendResult;
import com.bumptech.glide.Glide;
import com.gardevo.activity.activity_zcode.ActivityZCode;

public class ZCodeSaveCallback implements ResponseCallback {
    private final ActivityZCode zCodeActivity;

    public ZCodeSaveCallback(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onResult(BaseResponse resp) {
        FriendResult friendResult = (FriendResult) resp;
        if (friendResult.code == 0) {
            // ZCodePhotoClickListener opens this address.
            zCodeActivity.qrCodePath = ServerUrls.appHost + friendResult.friendInfo.userPhotoUrl;
            CardManager.getInstance().bindCard(zCodeActivity, zCodeActivity.infoBackground, friendResult.friendInfo, false);
            // The card shows that user's own code, not the current user's.
            zCodeActivity.userId = ServerUrls.appHost + friendResult.friendInfo.qrCode;
            // Unlike the other QR loaders, this load keeps Glide's default memory and disk
            // caching.
            Glide.with(zCodeActivity).load(zCodeActivity.userId).into(zCodeActivity.qrImage);
        } else {
            zCodeActivity.showToast(friendResult.message);
        }
    }
}
