/*
 * Runs one request off the main thread: it form-encodes the token and the request's pairs, POSTs
 * them with OkHttp, and fills the response. It then posts to a main-looper handler, which delivers
 * the result to the callback. A 2xx status parses the body, any other status sets code -1 with the
 * request-error text, and an IOException sets -999.
 */
package api.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;

import app.businesscard.CardManager;
import app.businesscard.ServerUrls;

import app.http.RequestParam;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

public class HttpTask implements Runnable {

    static {
        // The parsed media type is discarded; the body sent is form-encoded.
        MediaType.parse("application/json; charset=utf-8");
    }

    public BaseRequest request;
    public BaseResponse response;
    public ResponseCallback callback;

    public HttpTask(BaseRequest request, BaseResponse response, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
        // A null response is replaced by a no-op subclass so run can still set its code and
        // message.
        if (response == null) {
            response = new BaseResponse() {
                @Override
                public void parseData(String data) {
                }
            };
        }
        this.response = response;
    }

    /**
     * Bound to the main looper so onResult runs on the UI thread; any message triggers it and its
     * contents are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (HttpTask.this.callback != null) {
                HttpTask.this.callback.onResult(response);
            }
        }
    };

    @Override
    public void run() {
        // A fresh client per task, so nothing is shared between requests.
        OkHttpClient client = new OkHttpClient();

        // 请求参数
        List<RequestParam> pairs = request.buildParams();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", CardManager.getInstance().token);
        if (pairs != null) {
            for (RequestParam item : pairs) {
                // Pairs with a null name or value are skipped, so fields a request sets to null
                // are never sent.
                if (item.getName() != null) {
                    if (item.getValue() != null) {
                        builder.add(item.getName(), item.getValue());
                    }
                }
            }
        }
        FormBody body = builder.build();

        LogUtil.i("znh_up_str", ServerUrls.appHost + request.getPath() + "  " + pairs.toString());

        Request.Builder requestBuilder = new Request.Builder();
        // The query string in the path stays in the URL, while the fields travel in the POST body.
        requestBuilder.url(ServerUrls.appHost + "/" + request.getPath());
        requestBuilder.addHeader("token", CardManager.getInstance().token);
        requestBuilder.method("POST", body);

        Request httpRequest = requestBuilder.build();
        try {
            Response r = client.newCall(httpRequest).execute();
            boolean success = 200 <= r.code() && 299 >= r.code();
            if (success) {
                // string() reads the whole body and closes it, so no explicit close is needed on
                // this branch.
                String json = r.body().string();
                // 解析响应
                response.parseResponse(json);
                LogUtil.i("znh", "DOWN " + request.getPath() + ":" + json);
                handler.sendMessage(new Message());
            } else {
                // Closed here because the body is never read on this branch.
                r.close();
                response.code = -1;
                response.message = PJIMApplication.getAppString(R.string.reqErr);
                handler.sendMessage(new Message());
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.code = -999;
            response.message = PJIMApplication.getAppString(R.string.netConnectFail);
            handler.sendMessage(new Message());
        }
    }

    public interface ResponseCallback {
        void onResult(BaseResponse response);
    }
}
