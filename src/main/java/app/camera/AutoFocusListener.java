package app.camera;

import android.hardware.Camera;
import android.widget.Toast;

import com.gardevo.activity.activity_camera.VideoCameraView;

/**
 * 自动聚焦
 *
 * when auto focus
 */
public class AutoFocusListener implements Camera.AutoFocusCallback {

	/** the cameraview which trigger auto focus procedure */
	public final VideoCameraView view;

	public AutoFocusListener(VideoCameraView view) {
		this.view = view;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Only a successful focus shows a toast; a failed attempt is ignored.
		if (success) {
			Toast.makeText(view.getContext(), "对焦成功", Toast.LENGTH_SHORT).show();
		}
	}
}
