/*
 * Supplies the camera, its facing value and the preview surface holder.
 */
package app.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 用于从外部获取
 */
public interface CameraProvider {

	Camera getCamera();


	int getCameraFrom();


	SurfaceHolder getSurfaceHolder();

}
