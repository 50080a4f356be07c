package com.taldalia.sdk.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import stub.ImClient;
import stub.ImServer;

/**
 * Stand-in for the IM SDK's offline file service (its engine was the native library libpjim):
 * DownloadFile fetches a URL (or copies a local file) into the engine's user_path on a worker
 * thread and reports the outcome (cmd 6).
 */
public class FileService {

    public void SetObserver(FileCBInterface observer) {
        ImClient.get().fileCB = observer;
    }

    public void UnsetObserver(FileCBInterface observer) {
        if (ImClient.get().fileCB == observer) {
            ImClient.get().fileCB = null;
        }
    }

    /** Gives the request id; the saved file's path comes with cmd 6 (status 200 when done). */
    public int DownloadFile(final String url, final String localPath) {
        final ImClient c = ImClient.get();
        final int reqId = c.nextReq();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineFileTransResult r = new OfflineFileTransResult();
                r.reqId = reqId;
                try {
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    String dir = c.options.user_path.length() > 0 ? c.options.user_path : System.getProperty("java.io.tmpdir");
                    File target = localPath != null ? new File(localPath) : new File(dir, reqId + "_" + name);
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    InputStream in = url.startsWith("http") ? new URL(url).openStream() : new java.io.FileInputStream(url);
                    OutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.close();
                    r.code = ImServer.OK;
                    r.status = ImServer.OK;
                    r.fileSize = target.length();
                    r.progress = target.length();
                    r.return_path = target.getPath();
                } catch (Exception e) {
                    r.code = ImServer.NOT_FOUND;
                    r.msg = String.valueOf(e.getMessage());
                }
                if (c.fileCB != null) {
                    c.fileCB.OnDownLoadResult(reqId, r);
                }
            }
        }).start();
        return reqId;
    }
}
