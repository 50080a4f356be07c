/*
 * Streams mono 16-bit PCM at 32000 Hz to an AudioTrack on the voice-call stream. start creates and
 * plays the track, then a thread at urgent-audio priority pulls 320-sample blocks from the native
 * side and writes them to the track until mRunning is cleared. reset clears the flag, joins the
 * thread for up to five seconds and releases the track.
 */
package com.elvovex.sdk;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

public class PJVMPlayer
{
	public AudioTrack mTrack;
	public Thread mThread;
	/**
	 * Volatile so the loop thread sees reset clear it.
	 */
	public volatile boolean mRunning;

	public PJVMPlayer()
	{
		mTrack = null;
		mThread = null;
		mRunning = false;
	}

	public void loop()
	{
		short[] buff = new short[PJVMConfig.BLOCK_LEN];
		while( mRunning )
		{
			VoiceDevice.native_playback_read( buff , buff.length );
			// In stream mode this write blocks until the track has room, which paces the loop at
			// the playback rate.
			mTrack.write( buff , 0 , buff.length );
		}
		try
		{
			mTrack.stop();
		}
		catch( Exception e )
		{
			//ignore..
		}
	}

	public void reset()
	{
		if( mThread != null )
		{
			mRunning = false;
			try
			{
				mThread.join(5000);
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			mThread = null;
		}
		if( mTrack != null )
		{
			mTrack.release();
			mTrack = null;
		}
	}
	public boolean start()
	{
		if( mRunning )
		{
			// A running player keeps its track and thread.
			return true;
		}
		int block_bytes = PJVMConfig.BLOCK_LEN*2;
		int buffer_bytes = AudioTrack.getMinBufferSize( PJVMConfig.SAMPLE_RATE , AudioFormat.CHANNEL_OUT_MONO , AudioFormat.ENCODING_PCM_16BIT );
		if( buffer_bytes < 0 )
		{
			return false;
		}
		// block_bytes is 640. The buffer is rounded up to whole blocks with a floor of 10
		// blocks, which is 6400 bytes or 100 ms.
		int block_count = (buffer_bytes + block_bytes - 1)/block_bytes;
		if( block_count < 10 ) block_count = 10;
		buffer_bytes = block_count*block_bytes;
		if( mTrack != null )
		{
			mTrack.release();
			mTrack = null;
		}
		try
		{
			// Both branches set the same stream type, rate, format, buffer size and stream mode.
			if( Build.VERSION.SDK_INT >= 23 )
			{
				mTrack = new AudioTrack.Builder().setAudioAttributes( new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_VOICE_CALL).build() )
					.setAudioFormat( new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(PJVMConfig.SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build() )
					.setBufferSizeInBytes(buffer_bytes).setTransferMode(AudioTrack.MODE_STREAM).build();
			}
			else
			{
				mTrack = new AudioTrack( 
					AudioManager.STREAM_VOICE_CALL ,
					PJVMConfig.SAMPLE_RATE ,
					AudioFormat.CHANNEL_OUT_MONO ,
					AudioFormat.ENCODING_PCM_16BIT ,
					buffer_bytes ,
					AudioTrack.MODE_STREAM );
			}
			mTrack.play();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}
		// If play did not take effect, false is returned and mTrack stays set until reset or the
		// next start releases it.
		if( mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING )
		{
			return false;
		}
		// Set before the thread starts, or loop would exit on its first check.
		mRunning = true;
		mThread = new Thread( "AudioPlaybackThread" ){
			@Override
			public void run()
			{
				super.run();
				// The one-argument form sets the calling thread's priority, so it runs inside the
				// new thread.
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				loop();
			}
		};
		mThread.start();
		return true;
	}
}
