/*
 * Captures mono 16-bit PCM at 32000 Hz from the microphone. start creates and starts an
 * AudioRecord, then a thread at urgent-audio priority reads up to 320 samples at a time, runs them
 * through PJVMAGC and writes them to the native side until mRunning is cleared. reset clears the
 * flag, joins the thread for up to five seconds and releases the recorder.
 */
package com.elvovex.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;

public class PJVMRecorder
{
	public AudioRecord mRecord;
	public Thread mThread;
	public volatile boolean mRunning;

	public PJVMRecorder()
	{
		mRecord = null;
		mThread = null;
		mRunning = false;
	}

	public void loop()
	{
		short[] buff = new short[PJVMConfig.BLOCK_LEN];
		while( mRunning )
		{
			int n = mRecord.read( buff , 0 , buff.length );
			// Only the n samples read go on; zero or a negative error code skips the block.
			if( n > 0 )
			{
				PJVMAGC.instance.process( buff,n);
				VoiceDevice.native_recorder_write( buff , n );
			}
		}
		try
		{
			mRecord.stop();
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
			catch( InterruptedException e )
			{
				e.printStackTrace();
			}
			mThread = null;
		}
		if( mRecord != null )
		{
			mRecord.release();
			mRecord = null;
		}
	}
	public boolean start()
	{
		if( mRunning )
		{
			return true;
		}
		int block_bytes = PJVMConfig.BLOCK_LEN*2;
		int buffer_bytes = AudioRecord.getMinBufferSize(PJVMConfig.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT );
		if( buffer_bytes < 0 )
		{
			return false;
		}
		// Adds one block beyond the minimum before the floor of 10: a 2000-byte minimum gives
		// 2000/640+1 = 4 blocks, raised to 10, so 6400 bytes.
		int block_count = (buffer_bytes/block_bytes)+1;
		if( block_count < 10 ) block_count = 10;
		buffer_bytes = block_count*block_bytes;
		try
		{
			if( Build.VERSION.SDK_INT >= 23 )
			{
				mRecord = new AudioRecord.Builder().setAudioSource(MediaRecorder.AudioSource.MIC)
					.setAudioFormat( new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(PJVMConfig.SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build() )
					.setBufferSizeInBytes(buffer_bytes).build();
			}
			else
			{
				mRecord = new AudioRecord( 
					MediaRecorder.AudioSource.MIC ,
					PJVMConfig.SAMPLE_RATE ,
					AudioFormat.CHANNEL_IN_MONO ,
					AudioFormat.ENCODING_PCM_16BIT ,
					buffer_bytes );
			}
			mRecord.startRecording();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// startRecording can throw after the constructor succeeded, so the built recorder is
			// released here.
			if( mRecord != null )
			{
				mRecord.release();
				mRecord = null;
			}
			return false;
		}
		// If recording did not start, the record object is released and false is returned.
		if( mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING )
		{
			mRecord.release();
			mRecord = null;
			return false;
		}
		// Set before the thread starts, or loop would exit at once.
		mRunning = true;
		mThread = new Thread( "AudioRecordThread" )
		{
			@Override
			public void run()
			{
				super.run();
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				loop();
			}
		};
		mThread.start();
		return true;
	}
}
