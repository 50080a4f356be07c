/*
 * Sends the privacy validation switch to the server as "1" or "0". When the reply arrives, it
 * either records the switch state in the cached card or restores the switch from the cache.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.gardevo.R;
import com.gardevo.activity.set_pack.ActivitySetPrivate;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.CardManager;
import app.spi.userinfo.JsonArrayResponse;
import app.spi.userinfo.UserInfoRequest;

public class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivitySetPrivate activity;

    public PrivacySwitchListener(ActivitySetPrivate activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each toggle builds a new request with only the user id and isValidate set.
        final UserInfoRequest request = new UserInfoRequest();
        request.reqUserId = CardManager.getInstance().cardInfo.userId;
        if (isChecked) request.isValidate = "1";
        else request.isValidate = "0";

        request.send(new JsonArrayResponse(), new HttpTask.ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.code == 0) {
                    activity.showToast(activity.getString(R.string.setConFinish));
                    // On success the cache follows the box's state at reply time, not the
                    // isChecked value that was sent.
                    if (activity.openCheckInfoBox.isChecked()) {
                        CardManager.getInstance().cardInfo.checkInfo = "1";
                    } else {
                        CardManager.getInstance().cardInfo.checkInfo = "0";
                    }
                } else {
                    activity.showToast(response.message);
                    // The listener is detached while the box is reset; otherwise setChecked would
                    // call this method again and send another request. For example, a cached "0"
                    // with a failed enable puts the box back off, and any cached value other than
                    // "0" counts as on.
                    activity.openCheckInfoBox.setOnCheckedChangeListener(null);
                    activity.openCheckInfoBox.setChecked(!"0".equals(CardManager.getInstance().cardInfo.checkInfo));
                    activity.openCheckInfoBox.setOnCheckedChangeListener(PrivacySwitchListener.this);
                }
            }
        });
    }
}
