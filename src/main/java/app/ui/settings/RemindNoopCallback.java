/*
 * A response callback for remind requests that ignores the reply entirely, treating success and
 * failure codes alike.
 */
package app.ui.settings;

import com.gardevo.activity.set_pack.ActivityRemind;

import api.base.BaseResponse;
import api.base.HttpTask;

public class RemindNoopCallback implements HttpTask.ResponseCallback {
    public final ActivityRemind activity;

    public RemindNoopCallback(ActivityRemind activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        // NoOp.
    }
}
