package app.file.download;

import com.taldalia.sdk.util.LogUtil;

import i.d0;
import i.f0;
import i.f_2;
import i.g_2;
import i.j0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {
    public static FileDownloader instance;
    public final d0 client = new d0();

    public static FileDownloader getInstance() {
        if (instance == null) instance = new FileDownloader();
        return instance;
    }

    /**
     * Reports only through listener: onError for a failed call, a failed write or a failure
     * building the request; otherwise onProgress per chunk, then onSuccess.
     */
    public void download(final String url, final String dir, final String fileName, final DownloadListener listener) {
        try {
            LogUtil.i("znh_down", url + "--------" + dir + " " + fileName);
            f0.a builder = new f0.a();
            builder.b(url);

            f0 request = builder.a();

            client.a(request).a(new g_2() {
                @Override public void a(f_2 call, IOException e) {
                    listener.onError(e);
                }

                @Override public void a(f_2 call, j0 response) throws IOException {
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) fileDir.mkdirs();

                    File file = new File(fileDir, fileName);
                    try {
                        // A failed delete is only printed; opening the output stream below
                        // truncates the file anyway.
                        if (file.exists()) file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    InputStream is = null;
                    // Reads in chunks of up to 2048 bytes, with one onProgress call per chunk.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.g_3.c().p();
                        long total = response.g_3.a();
                        long sum = 0;
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percent of the declared length, e.g. 1024 of 4096 bytes gives 25.
                            int progress = (int) ((sum * 1.0f / total) * 100);
                            listener.onProgress(progress);
                        }
                        fos.flush();

                        // Called after flush but before the streams are closed in finally.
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
