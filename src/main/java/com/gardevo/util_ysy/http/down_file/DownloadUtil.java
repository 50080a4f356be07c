/*
 * Downloads a URL into a named file inside a given directory using OkHttp, reporting progress
 * percentages, the finished File, or the failure to an OnDownloadListener. get() returns one
 * lazily created shared instance with its own OkHttpClient, though the public constructor also
 * allows separate instances. download() enqueues the request and returns at once. The response
 * callback then creates the directory, replaces any existing file, streams the body in 2048-byte
 * chunks, and deletes the partial file on error.
 */
package com.gardevo.util_ysy.http.down_file;

import com.taldalia.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url         下载连接
     * @param destFileDir 下载的文件储存目录
     * @param listener    下载监听
     */
    public void download(final String url, final String destFileDir,
                         final String fileName, final OnDownloadListener listener) {
        try {
            LogUtil.i("znh_down", url + "--------" + destFileDir + " " + fileName);
            Request request = new Request.Builder().url(url).build();
            // enqueue runs the request asynchronously, so both callbacks and every listener call
            // inside them run on an OkHttp worker thread, not the caller's.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onDownloadFailed(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status is reported as an IOException such as "HTTP 404". The
                    // response is closed first because its body is never read on this path.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                        return;
                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    File file = null;
                    // 储存下载文件的目录
                    File dir = new File(destFileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Any existing file of the same name is deleted, so each download replaces the
                    // old copy rather than appending to it.
                    file = new File(dir, fileName);
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        is = response.body().byteStream();
                        // contentLength is -1 when the server sends no length, so the total > 0
                        // check skips progress calls in that case.
                        long total = response.body().contentLength();
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Example: after 512 of 2048 bytes, 512/2048*100 gives 25. The
                                // float math keeps the division from truncating to 0.
                                int progress = (int) (sum * 1.0f / total * 100);
                                listener.onDownloading(progress);
                            }
                        }
                        fos.flush();
                        // 下载完成
                        listener.onDownloadSuccess(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This catch also covers exceptions thrown by onDownloading or
                        // onDownloadSuccess, so a listener failure removes the written file and
                        // triggers onDownloadFailed.
                        file.delete();
                        listener.onDownloadFailed(e);
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached synchronously on the caller's thread, for example when Request.Builder
            // rejects a malformed URL.
            e.printStackTrace();
            listener.onDownloadFailed(e);
        }
    }

    /**
     * The three callbacks report success with the saved File, progress as 0 to 100, or failure
     * with the causing exception.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度
         *
         * @param progress
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception exception);
    }

}
