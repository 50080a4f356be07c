/*
 * Takes a still picture from the provider's camera, mirrors it for the front camera, shows it on
 * the capture button, saves it, starts its compression and switches the activity to its review
 * controls.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;

import com.gardevo.activity.activity_camera.ActivityCamera;

import d.u.AppUtils;

import java.io.ByteArrayInputStream;

/**
 * photo taker 图片拍摄
 */
public class PictureTakerTask implements Runnable {

	public final VideoRecorder recorder;

	public PictureTakerTask(VideoRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		// With no provider or camera nothing happens, so no picture callback is registered.
		if (recorder.cameraProvider == null || recorder.cameraProvider.getCamera() == null) {
			return;
		}
		// Only the JPEG callback is given; the shutter and raw callbacks are null.
		recorder.cameraProvider.getCamera()
				.takePicture(null, null, new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						Bitmap srcBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
						int cameraFacing = recorder.cameraProvider.getCameraFrom();
						Matrix matrix = new Matrix();
						if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							// Rotating 180 degrees and then negating x amounts to negating y, a
							// vertical mirror; createBitmap shifts the result back into bounds.
							matrix.postRotate(180);
							matrix.postScale(-1f, 1.0f);
							if (Build.MANUFACTURER == null) {
							} else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
							} else if (Build.MANUFACTURER.equals("samsung")) {
							} else if (Build.MANUFACTURER.equals("sony")) {
							}
						}
						Bitmap result = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
						VideoRecorder.RecordCallback callback = recorder.callback;
						if (callback != null) {
							// The callback is cast to the activity's callback type, so any other
							// RecordCallback implementation throws ClassCastException here.
							ActivityCamera.CameraCallback holder = (ActivityCamera.CameraCallback) callback;
							holder.activity.takePhotoButton.setImageBitmap(result);
							holder.activity.label = AppUtils.saveBitmap(holder.activity, result);
							holder.activity.pendingResult.path = holder.activity.label;
							// The path set above may be replaced by CameraPhotoCallback once its
							// onSuccess(File) runs.
							AppUtils.compressImage(holder.activity, holder.activity.label, new CameraPhotoCallback(holder, result));
							ActivityCamera.showReviewControls(holder.activity);
						}
					}

				});
	}

}
