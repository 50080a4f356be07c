package app.zcode;

import api.base.BaseResponse;
import api.base.HttpTask.ResponseCallback;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.friend.FriendResult;
import com.gardevo.activity.activity_zcode.ActivityZCode;

public class ZCodeSaveCallback implements ResponseCallback {
    private final ActivityZCode zCodeActivity;

    public ZCodeSaveCallback(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    /**
     * The response must be a FriendResult. On code 0 the photo URL gets the appHost prefix and the
     * card is bound; otherwise the server message is toasted.
     */
    @Override
    public void onResult(BaseResponse resp) {
        FriendResult friendResult = (FriendResult) resp;
        if (friendResult.code == 0) {
            zCodeActivity.qrCodePath = ServerUrls.appHost + friendResult.friendInfo.userPhotoUrl;
            CardManager.getInstance().bindCard(zCodeActivity, zCodeActivity.infoBackground, friendResult.friendInfo, false);
        } else {
            zCodeActivity.showToast(friendResult.message);
        }
    }
}
