/*
 * Receives the image compressor's callbacks for a captured photo: it shows the activity's progress
 * dialog while compressing, closes it on error or success, and on success records the compressed
 * file as the pending result.
 */
package app.camera;

import android.graphics.Bitmap;

import com.gardevo.activity.activity_camera.ActivityCamera;

import java.io.File;
import top.zibin.luban.OnCompressListener;

/**
 * 拍照图片的存储回调
 */
public class CameraPhotoCallback implements OnCompressListener {

    public final ActivityCamera.CameraCallback holder;

    public final Bitmap bitmap;

    public CameraPhotoCallback(ActivityCamera.CameraCallback holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void onStart() {
        holder.activity.showProgressDialog(null);
    }

    @Override
    public void onError(Throwable message) {
        holder.activity.closeProgressDialog();
    }

    @Override
    public void onSuccess(File file) {
        // Replaces the saved path set earlier by the picture taker; width and height come from the
        // in-memory bitmap.
        holder.activity.closeProgressDialog();
        holder.activity.label = file.getPath();
        holder.activity.pendingResult.path = holder.activity.label;
        holder.activity.pendingResult.width = bitmap.getWidth();
        holder.activity.pendingResult.height = bitmap.getHeight();
    }

}
