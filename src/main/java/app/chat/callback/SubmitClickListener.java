/*
 * Sends one edited profile field of the current user to the server. It reads the input, stores it
 * in changeInfo.infoValue and fills only the request field chosen by changeInfo.type before
 * sending. SubmitResultCallback then reads the same type and infoValue to update the local cache.
 */
package app.chat.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gardevo.R;
import com.gardevo.activity.ActivityChangeInfo;

import app.businesscard.CardManager;
import app.spi.userinfo.JsonArrayResponse;
import app.spi.userinfo.UserInfoRequest;
import app.util.ParamUtil;

public class SubmitClickListener implements View.OnClickListener {
    private final ActivityChangeInfo changeInfo;

    public SubmitClickListener(ActivityChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    @Override
    public void onClick(View v) {
        String input = ParamUtil.text(changeInfo.inputText);
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(changeInfo, changeInfo.getString(R.string.please_input), Toast.LENGTH_SHORT).show();
            return;
        }
        // infoValue is set before the type check, so SubmitResultCallback later caches exactly
        // this value.
        changeInfo.infoValue = input;
        UserInfoRequest request = new UserInfoRequest();
        request.reqUserId = CardManager.getInstance().cardInfo.uid;
        int type = changeInfo.type;
        // Types 1 to 6 select userName, tel, area, email, remark and address, so type 4 sends the
        // text as email.
        if (type == 1) {
            request.userName = changeInfo.infoValue;
        } else if (type == 2) {
            request.tel = changeInfo.infoValue;
        } else if (type == 3) {
            request.area = changeInfo.infoValue;
        } else if (type == 4) {
            request.email = changeInfo.infoValue;
        } else if (type == 5) {
            request.remark = changeInfo.infoValue;
        } else if (type == 6) {
            request.address = changeInfo.infoValue;
        } else {
            // An unknown type returns before the progress dialog and the request, so nothing is
            // sent.
            return;
        }
        changeInfo.showProgressDialog("");
        request.send(new JsonArrayResponse(), new SubmitResultCallback(changeInfo));
    }
}
