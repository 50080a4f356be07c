/*
 * Holds each request's parameter containers and a send step that checks connectivity before any
 * HTTP work is queued. Subclasses supply the path and the parameter list. When no network is
 * available, send answers at once with code -10. Otherwise it hands a HttpTask to TaskExecutor's
 * executor, and that task later calls buildParams and getPath on the worker thread.
 */
package api.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.businesscard.CardManager;
import app.http.RequestParam;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest {
    public Map<String, Object> params;
    public List<RequestParam> pairs;

    {
        // token放在请求头，这里取到后不使用
        String tok = CardManager.getInstance().token;

        // The instance initializer runs before any subclass constructor, so every request starts
        // with its own empty map and list.
        params = new HashMap<String, Object>();
        pairs = new ArrayList<RequestParam>();
    }

    public void send(BaseResponse response, HttpTask.ResponseCallback callback) {
        //check网络是否开启
        ConnectivityManager connectivityManager = (ConnectivityManager) PJIMApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // On this path the callback runs synchronously on the caller's thread, not through
        // HttpTask's main-thread handler. The response must not be null here, because its fields
        // are set directly.
        if (activeInfo == null || !activeInfo.isAvailable()) {
            response.code = -10;
            response.message = PJIMApplication.getAppString(R.string.netConnectFail);
            callback.onResult(response);
        } else {
            HttpTask task = new HttpTask(this, response, callback);
            TaskExecutor.getInstance().executor.execute(task);
        }
    }

    public abstract String getPath();

    /**
     * The returned list is what HttpTask actually sends; params is only a parallel record.
     */
    public abstract List<RequestParam> buildParams();
}
