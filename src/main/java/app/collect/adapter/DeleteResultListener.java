/*
 * Callback for a delete request that only logs on success and shows the server message on failure.
 * Unlike DeleteCallbackListener, it leaves the activity's list untouched.
 */
package app.collect.adapter;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.activity_collect.ActivityMyCollect;

import api.base.BaseResponse;
import api.base.HttpTask;

public class DeleteResultListener implements HttpTask.ResponseCallback {
    public final ActivityMyCollect activity;

    public DeleteResultListener(ActivityMyCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse response) {
        if (response.code == 0) {
            LogUtil.i("zh_delete", "删除成功");
        } else {
            activity.showToast(response.message);
        }
    }
}
