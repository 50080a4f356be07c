/*
 * Declares the native entry points for the video streams and frame conversions that VideoSender
 * and VideoSource use. All of them are static and package-private, so only classes in this package
 * can call them.
 */
package com.selderia.sdk;

import java.nio.ByteBuffer;

public class VideoJNI {

	/**
	 * Returns a stream handle as a long; callers treat 0 as no stream and pass the handle to the
	 * other calls until native_release_stream.
	 */
	static native long 	native_get_stream(int line, int stream_type);
	static native void 	native_release_stream(long stream);
	static native boolean   native_sendable(long stream);
	static native int   native_prefer_resolution(long stream);
	static native void  native_send(long stream, ByteBuffer buf, int size, int resolution, long pts);
	static native boolean   native_read_stream(long stream, byte [] buf, int [] info);
	static native void  native_request_resolution(long stream, int resolution);

	static native void native_set_hevc_available(boolean ok);

	static native void native_nv21_to_yuv420p(byte [] yuv, int width_height);
	static native void native_nv21_to_yuv420sp(byte [] yuv, int width_height);
	static native void native_scale(byte [] org, int width_height1, int width_height2);
	static native int native_downscale(byte [] org, int width_height, int shift);
	static native void native_flip(byte [] yuv, int width_height);
	static native int native_rotation(byte [] yuv2p, int angle, int x, int y);
	
}
