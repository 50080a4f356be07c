/*
 * Supplies received video frames to the remote view. connected opens the incoming native stream
 * (type 1) for the line on first use and passes on any pending resolution request. load_next then
 * copies the next frame into a reusable buffer, whose size, resolution and key flag the getters
 * report. reset and release both drop the stream, so the next connected call opens it again.
 */
package com.selderia.sdk;

public class VideoSource implements PJRemoteVideoView.ISource {
	int mLine = 0;
	long mStream = 0;

	boolean mIsKey = false;
	int mResolution = 0;
	int mFrameSize = 0;
	byte[] mFrameBuf = new byte[10240];

	int mRequestResolution  = 0;
	
	public VideoSource(int line) {
		mLine = line;
		mStream  = 0;
	}

	public void release() {
		if (0 != mStream) {
			VideoJNI.native_release_stream(mStream);
			mStream = 0;
		}
	}
	
	public void requestResolution(int resolution) {
		mRequestResolution = resolution;
	}

	@Override
	public boolean connected() {
		if (0 == mStream) {
			if (0 == mLine)
				return false;
			mStream = VideoJNI.native_get_stream(mLine, 1);
		}
		if (0 != mStream) {
			if (0 != mRequestResolution) {
				VideoJNI.native_request_resolution(mStream, mRequestResolution);
				mRequestResolution = 0;
			}				
			return true;
		}
		return false;
	}

	@Override
	public void reset() {
		if (0 != mStream) {
			VideoJNI.native_release_stream(mStream);
			mStream = 0;
		}
	}

	@Override
	public boolean load_next() {
		if (null == mFrameBuf)
			return false;
		int[] info = {0, 0, 0, 0};
		for (;;) {
			if (!VideoJNI.native_read_stream(mStream, mFrameBuf, info))
				return false;
			if (info[0] <= mFrameBuf.length)
				break;
			// grow the buffer, rounded up to a 4 KiB multiple, and read again
			int s = info[0];
			// The new size is the needed size plus the current length, rounded up: 15000 bytes
			// with a 10240-byte buffer gives 25240, rounded to 28672.
			s += mFrameBuf.length;
			s += (2 * 2048 - 1);
			s &= ~(2 * 2048 - 1);
			mFrameBuf = new byte[s];
			if (null == mFrameBuf)
				return false;
		}
		mFrameSize = info[0];
		mResolution = info[1];
		mIsKey = (0 != info[2]);
		return true;
	}

	@Override
	public boolean wait_next(int milliSeconds) {
		return false;
	}

	@Override
	public boolean is_key() {
		return mIsKey;
	}

	@Override
	public int get_frame_size() {
		return mFrameSize;
	}

	@Override
	public byte[] get_frame_data() {
		// Returns the whole buffer: only the first get_frame_size bytes belong to the frame, and
		// the next load_next may replace the array.
		return mFrameBuf;
	}

	@Override
	public int get_resolution() {
		return mResolution;
	}
	
	
}
