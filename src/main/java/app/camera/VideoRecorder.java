package app.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import com.gardevo.activity.activity_camera.ActivityCamera;

/**
 * 视频录制管理类
 *	brief video recorder manager class
 */
public class VideoRecorder {

	/** video frame rate, default is 15 */
	public int frameRate = 15;

	public RecordCallback callback;

	public CameraProvider cameraProvider;

	public MediaRecorder mediaRecorder = null;

	/** out put video file path */
	public String videoPath = "";

	/** application context object */
	public Context context;

	public VideoRecorder(Context context, CameraProvider cameraProvider) {
		this.cameraProvider = cameraProvider;
		this.context = context;
	}

	//停止视频的录制
	public void stopRecording() {
		MediaRecorder recorder = mediaRecorder;
		if (recorder != null) {
			// stop() must precede reset() and release(); it throws RuntimeException if no valid
			// data was recorded, in which case the cleanup below still runs.
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// no valid data was recorded
			}
			mediaRecorder.reset();
			mediaRecorder.release();
			// Cleared so a repeated call skips the recorder and only refreshes the review state.
			mediaRecorder = null;
		}

		RecordCallback callback = this.callback;
		if (callback != null) {
			String path = videoPath;
			// The callback must be an ActivityCamera.CameraCallback, or this cast throws
			// ClassCastException.
			ActivityCamera.CameraCallback holder = (ActivityCamera.CameraCallback) callback;
			holder.activity.pendingResult.path = path;
			holder.activity.pendingResult.duration = holder.activity.elapsedSeconds;
			holder.activity.pendingResult.width = holder.activity.cameraView.getW();
			holder.activity.pendingResult.height = holder.activity.cameraView.getH();
			holder.activity.cameraView.stopPreview();
			ViewGroup.LayoutParams params = holder.activity.cameraView.getLayoutParams();
			// The camera view is shrunk to 1x1 rather than hidden while videoView plays the file
			// at path.
			params.width = 1;
			params.height = 1;
			holder.activity.recordTimeView.setVisibility(View.GONE);
			holder.activity.videoView.setVisibility(View.VISIBLE);
			holder.activity.videoView.setVideoPath(path);
			holder.activity.videoView.start();
			ActivityCamera.showReviewControls(holder.activity);
		}
	}

	public interface RecordCallback {


	}

}
