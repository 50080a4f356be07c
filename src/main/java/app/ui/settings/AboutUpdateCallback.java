/*
 * Shows the server's version text on the About screen once the version request returns.
 */
package app.ui.settings;

import com.gardevo.activity.set_pack.AboutActivity;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.appVersion.AppVersionResponse;

public class AboutUpdateCallback implements HttpTask.ResponseCallback {
    public final AboutActivity activity;

    public AboutUpdateCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // The cast assumes the request was built with an AppVersionResponse; any other response
        // type throws here.
        AppVersionResponse data = (AppVersionResponse) response;
        activity.versionInfoText.setText(data.content);
    }
}
