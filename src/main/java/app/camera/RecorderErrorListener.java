/*
 * Logs MediaRecorder error codes and their extra value under the camera log tag, taking no other
 * action.
 */
package app.camera;

import android.media.MediaRecorder;

import com.taldalia.sdk.util.LogUtil;

/**
 * 用于监听视频录制 发生的错误
 */
public class RecorderErrorListener implements MediaRecorder.OnErrorListener {

	public RecorderErrorListener(VideoRecorder recorder) {

	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		LogUtil.i("znh_camera", "setOnErrorListener=" + what + "    " + extra);
	}
}
