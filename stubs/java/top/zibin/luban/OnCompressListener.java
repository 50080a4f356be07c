// Stand-in for Luban's image-compression callback, OnCompressListener (Luban is not served).
// d.u.AppUtils.compressImage(Activity, String, OnCompressListener) does the compressing and calls it.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
