/*
 * Drives the native voice-message player and recorder and reports progress through the shared
 * callback mCB. Play starts native playback and posts a timer for the clip length plus 5 ms that
 * reports the end and stops the player; PlayStop cancels that timer early. Record names the file
 * from the current time, begins native recording and polls it, reporting volume until recording
 * ends; RecordStop cancels the poll and ends recording. Handlers are built with new Handler(), so
 * Play and Record must run on a thread with a Looper, and the callbacks then arrive on that
 * thread.
 */
package com.elvovex.sdk;

import android.os.Handler;

import app.util.ParamUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceMessage
{
	static
	{
        System.loadLibrary("pjvm");
	}

    public static PJVM.PJVMCallback mCB;
    public static Handler mHandlerPlay;
    public static Runnable mRunnerPlay;
    public static Handler mHandlerRec;
    public static Runnable mRunnerRec;
    public static int mErrCode = 0;
    public static int GetRecordErrCode( ) { return mErrCode; }
    public static SimpleDateFormat RecDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mmss");

    public static int LoadVoiceMessage( String filename )
    {
        // When the native state is 2, PlayStop runs first, firing OnPlayBreakNotify and cancelling
        // the end timer.
        if( player_get_state() == 2 )
        {
            PlayStop();
        }
        player_unload();

        int err_code = player_load( filename );
        if( err_code != 0 )
        {
            return err_code;
        }
        // On success returns the length; Play uses this same value as a millisecond delay.
        return player_get_length();
    }

    public static int Play( PJVM.PJVMCallback cb )
    {
        if( player_get_state() == 2 )
        {
            PlayStop();
        }
        int length = player_get_length();
        // A length of zero or less returns -3 without changing mCB or the handlers.
        if( length <= 0 )
        {
            return -3;
        }

        mCB = cb;
        mHandlerPlay = new Handler();
        mRunnerPlay = new Runnable(){
            @Override
            public void run(){
                mCB.OnPlayBreakNotify();
                mHandlerPlay.removeCallbacks(this);
                player_stop();
            }
        };

        mErrCode = player_run();
        if( mErrCode == 0 )
        {
            // Armed only when player_run returned 0; a length of 3000 ends after 3005 ms.
            mHandlerPlay.postDelayed(mRunnerPlay, length+5);
        }

        return mErrCode;
    }

    public static int PlayStop()
    {
        int state = player_get_state();
        if( state == 2 )
        {
            // Relies on mCB and mHandlerPlay from a previous Play.
            mCB.OnPlayBreakNotify();
            mHandlerPlay.removeCallbacks(mRunnerPlay);
            state = player_stop();
        }
        return state;
    }

    public static String Record( String cache_dir, PJVM.PJVMCallback cb  )
    {
        mCB = cb;
        final String strfilename = RecDateFormat.format(new Date()) + ".pvmf";
        final String src_file =  ParamUtil.joinPath(cache_dir , "/" , strfilename );

        mHandlerRec = new Handler();
        mRunnerRec = new Runnable(){
            @Override
            public void run(){
                if( is_recording() )
                {
                    int volume = get_record_volume();
                    mCB.OnVolumeNotify(volume);
                    // The first check comes 30 ms after begin_record succeeds, then every 200 ms
                    // while recording.
                    mHandlerRec.postDelayed(this, 200 );
                }
                else
                {
                    mCB.OnRecordBreakNotify();
                    mHandlerRec.removeCallbacks(this);
                }
            }
        };
        mErrCode = begin_record( src_file );
        if( mErrCode == 0 )
        {
            mHandlerRec.postDelayed(mRunnerRec, 30 );
        }
        else return "";
        // Only the file name is returned, without cache_dir.
        return strfilename;
    }

    public static int RecordStop()
    {
        mHandlerRec.removeCallbacks( mRunnerRec );
        // The poll is cancelled first, so no OnRecordBreakNotify arrives for this stop;
        // mHandlerRec must already be set by Record.
        return end_record();
    }


    //=========================================
	// Player
	//=========================================
	public native static int player_get_state();
	public native static int player_load( String filename );
	public native static void player_unload();
	public native static int player_set_position( int ms );
	public native static int player_get_position();
	public native static int player_get_length();
	public native static int player_get_wave( short[] wave , int wave_error_max , int loudness );
	public native static int player_run();
	public native static int player_stop();
	//=========================================
	// Recorder
	//=========================================
	public native static boolean is_recording();
	public native static int begin_record( String filename );
	public native static int get_record_data( short[] wave , int samples );
	public native static int get_record_volume();
	public native static int end_record();
}
