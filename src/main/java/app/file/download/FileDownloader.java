/*
 * Downloads a URL into dir/fileName asynchronously with OkHttp's enqueue, streaming the body to
 * disk. Results are reported only through the listener, on OkHttp's callback thread rather than
 * the main thread. A lazily created shared instance reuses one client for every download. Any
 * existing file at the target is deleted before writing.
 */
package app.file.download;

import com.taldalia.sdk.util.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {
    public static FileDownloader instance;
    /**
     * Shared by every download through the singleton.
     */
    public final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        if (instance == null) instance = new FileDownloader();
        return instance;
    }

    /**
     * Reports only through listener: onError for a failed call, an error status, a failed write
     * or a failure building the request; otherwise onProgress per chunk when the length is
     * known, then onSuccess.
     */
    public void download(final String url, final String dir, final String fileName, final DownloadListener listener) {
        try {
            LogUtil.i("znh_down", url + "--------" + dir + " " + fileName);
            Request.Builder builder = new Request.Builder();
            builder.url(url);

            Request request = builder.build();

            // enqueue returns at once; onFailure and onResponse run later on an OkHttp background
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    listener.onError(e);
                }

                @Override public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status is reported as an IOException such as "HTTP 404" before any
                    // directory or file is touched.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    File fileDir = new File(dir);
                    // The result of mkdirs is ignored; if the directory still cannot be used,
                    // opening the stream fails and reaches onError.
                    if (!fileDir.exists()) fileDir.mkdirs();

                    File file = new File(fileDir, fileName);
                    try {
                        // A failed delete is only logged; the output stream that follows starts
                        // the file from empty either way.
                        if (file.exists()) file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    InputStream is = null;
                    // Reads in chunks of up to 2048 bytes, with one onProgress call per chunk
                    // when the length is known.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // contentLength is -1 when the server gives no length, and then no
                        // progress is reported.
                        long total = response.body().contentLength();
                        long sum = 0;
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // For example, 1024 of 4096 bytes gives 25, and the last chunk
                                // gives 100 when the length is exact.
                                int progress = (int) ((sum * 1.0f / total) * 100);
                                listener.onProgress(progress);
                            }
                        }
                        fos.flush();

                        // onSuccess runs before the finally block closes the streams.
                        listener.onSuccess(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError(e);
                    } finally {
                        try {
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                        } catch (IOException e) { }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e);
        }
    }

    public interface DownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Exception e);
    }
}
