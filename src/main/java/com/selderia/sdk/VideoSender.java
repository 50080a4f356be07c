/*
 * Takes camera frames, resizes them toward the resolution the native stream prefers, encodes them
 * to H.264 and sends the result on the outgoing stream opened with stream type 2. setCamera
 * registers this object as the camera callback, and frames then flow from onCameraOutput through
 * rescale and the encoder to onH264Encoded and native_send. A zero mStream stops both paths, and a
 * failed encoder open blocks all frames until onCameraClosed clears mFailed.
 */
package com.selderia.sdk;

import android.util.Log;

import java.nio.ByteBuffer;

public class VideoSender implements Camera2.Callback, H264Encoder.Callback {

	static final String TAG = "Phone";
	static final int Fps = 30; // Hz
	
	private PJLocalVideoView mCamera;
	private H264Encoder mEncoder = new H264Encoder();
	boolean mFailed = false;
	long mPts = 0;
	long mStream = 0;
	
	public VideoSender(int line) {
		mStream = VideoJNI.native_get_stream(line, 2);;
	}
	
	public void release() {
		Camera2.instance.stop();
		Camera2.instance.setCallback(null);
		VideoJNI.native_release_stream(mStream);
		
		mCamera = null;
		mStream = 0;
		mEncoder.close();
	}

	public void setCamera(PJLocalVideoView camera) {
		mCamera = camera;
		Camera2.instance.setCallback(this);
	}
	
	private int rescale(byte[] nv21, int wh) {
		// wh packs the width in the high 16 bits and the height in the low 16, the same layout as
		// the preferred resolution.
		int width = wh >> 16;
		int height = wh & 0xffff;
		int s2 = width * height;
		int svr = VideoJNI.native_prefer_resolution(mStream);
		int svr_width = svr >> 16;
		int svr_height = svr & 0xffff;
		int s1 = svr_width * svr_height;
		if (s1 >= 1920 * 1080) {
			int max = svr_width > svr_height ? 1280 : 720;
			// For large preferred sizes only the width is aligned down to a multiple of 16, and
			// the height is scaled to match and rounded to a multiple of 4: 1000x563 becomes
			// 992x560.
			if (0 != (width & 15)) {
				int nwidth = width & 0xfffffff0;
				int nheight = nwidth * height / width + 2;
				nheight = nheight & 0xfffffffc;
				wh = (nwidth << 16) | (nheight);
				VideoJNI.native_scale(nv21, (width << 16) | (height), wh);
				return wh;
			}
			return wh;
		}
		
		// ask the camera for a lower resolution when above 1280x720
		if (s2 > 1280 * 720) {
			if (null != mCamera)
				mCamera.setResolution((1280<<16)|720);
		}
		
		if (s1 < s2) {
			int mindim = height < width ? height : width;
			int mindim2 = svr_height < svr_width ? svr_height : svr_width;
			if (mindim2 < 90)
				mindim2 = 90;
			int shift = 0;
			// Halves until the shorter side is no larger than the target, which is at least 90: a
			// short side of 720 against a target of 360 gives shift 1.
			while ((mindim >> shift) > mindim2)
				shift++;
			wh = VideoJNI.native_downscale(nv21, wh, shift);
			return wh;
		}
		return wh;
	}
	
	@Override
	public void onCameraOutput(byte[] nv21, int wh) {
		if (mFailed)
			return ;
		if (0 == mStream)
			return ;
		wh = rescale(nv21, wh);
		if (!VideoJNI.native_sendable(mStream)) {
			return ;
		}
		if (mEncoder.getResolution() != wh) {
			if (!mEncoder.open(wh, this)) {
				mFailed = true;
				Log.e(TAG, "H264Encoder open() failed!");
				return;
			}
		}
		
		// 1000 / 30 is 33 in integer math, so timestamps advance by 33 per frame whatever the real
		// capture timing.
		mPts += 1000 / Fps;
		
		mEncoder.offer_nv21(nv21, mPts, false);
	}
	
	@Override
	public void onCameraClosed() {
		mEncoder.close();
		mFailed = false;
	}

	@Override
	public void onH264Encoded(ByteBuffer buf, int size, long ts) {
		if (0 != mStream) {
			VideoJNI.native_send(mStream, buf, size, mEncoder.getResolution(), ts);
		}
	}

}
