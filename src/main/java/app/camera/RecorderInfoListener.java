/*
 * Logs MediaRecorder info events with their what and extra values under the camera log tag,
 * without reacting.
 */
package app.camera;

import android.media.MediaRecorder;

import com.taldalia.sdk.util.LogUtil;

/**
 * 视频录制 过程信息监听
 */
public class RecorderInfoListener implements MediaRecorder.OnInfoListener {

	public RecorderInfoListener(VideoRecorder recorder) {

	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		LogUtil.i("znh_camera", "setOnInfoListener=" + what + "    " + extra);
	}

}
