// Stand-in for Huawei AGConnect's AGConnectServicesConfig (agconnect-core is not served).
// It reads the app's agconnect-services.json from assets, as the real one does; without that
// file every value is null.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context.getApplicationContext());
    }

    /**
     * Value at a slash-separated path such as "client/app_id", or def when the file or the path
     * is missing.
     */
    public String getString(String path, String def) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject node = new JSONObject(out.toString("UTF-8"));
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                node = node.optJSONObject(parts[i]);
                if (node == null) {
                    return def;
                }
            }
            return node.has(parts[parts.length - 1]) ? node.optString(parts[parts.length - 1]) : def;
        } catch (Exception e) {
            return def;
        }
    }
}
