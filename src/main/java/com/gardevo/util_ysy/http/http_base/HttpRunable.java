package com.gardevo.util_ysy.http.http_base;

import android.os.Handler;
import android.os.Looper;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.application.PJIMApplication;
import com.gardevo.utils.PreferencesUtil;

import app.businesscard.ServerUrls;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one PackHttpUp as a form POST to the app host, with the token as header and form field,
 * and hands the filled PackHttpDown to the listener on the main thread.
 */
public class HttpRunable implements Runnable {
    private PackHttpUp up;
    private PackHttpDown down;
    private HttpListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public HttpRunable(PackHttpUp up, PackHttpDown down, HttpListener listener) {
        this.up = up;
        this.down = down;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The stored session token: ConfigAppInfo.saveTokenId (and the live login) keep it there.
        String token = PreferencesUtil.getStringAttr("token");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("token", token);
        List<NameValuePair> pairs = up.getHttpParams();
        if (pairs != null) {
            for (NameValuePair item : pairs) {
                // Pairs with a null name or value are left out of the form body.
                if (item.getName() != null && item.getValue() != null) {
                    builder.add(item.getName(), item.getValue());
                }
            }
        }
        LogUtil.i("znh", "UP " + up.getUrl() + ":" + pairs);
        Request request = new Request.Builder()
                .url(ServerUrls.appHost + "/" + up.getUrl())
                .addHeader("token", token)
                .post(builder.build())
                .build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                down.fitParent(result);
                LogUtil.i("znh", "DOWN " + up.getUrl() + ":" + result);
            } else {
                response.close();
                down.code = -1;
                down.errStr = PJIMApplication.getAppString(R.string.reqErr);
            }
        } catch (IOException e) {
            e.printStackTrace();
            down.code = -999;
            down.errStr = PJIMApplication.getAppString(R.string.netConnectFail);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.result(down);
                }
            }
        });
    }

    public interface HttpListener {
        void result(PackHttpDown down);
    }
}
