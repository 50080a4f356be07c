/*
 * Owns one player and one recorder and opens or closes them together or one at a time. Their
 * threads move 320-sample blocks through the two native methods: playback reads audio from the
 * native side, and the recorder writes microphone audio to it.
 */
package com.elvovex.sdk;

// short[PJVMConfig.BLOCK_LEN]
// 320个short
// 16bit 单声道 32k
public class VoiceDevice
{
	public native static void native_recorder_write( short[] buff , int buff_len );
	public native static void native_playback_read( short[] buff , int buff_len );

	public final static VoiceDevice instance = new VoiceDevice();

	public PJVMPlayer mPlayback;
	public PJVMRecorder mRecorder;

	public VoiceDevice()
	{
		mPlayback = new PJVMPlayer();
		mRecorder = new PJVMRecorder();
	}

	public boolean open_all()
	{
		if( !mPlayback.start() )
		{
			return false;
		}
		if( !mRecorder.start() )
		{
			return false;
		}
		return true;
	}

	public void close_all()
	{
		mPlayback.reset();
		mRecorder.reset();
	}
	public boolean open_play()
	{
		return mPlayback.start();
	}

	public boolean open_mic()
	{
		return mRecorder.start();
	}

	public void close_mic()
	{
		mRecorder.reset();
	}
}
