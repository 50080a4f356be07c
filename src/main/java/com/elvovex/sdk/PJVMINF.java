/*
 * Declares native player calls (load, seek, position, length, run, stop, state, wave) and recorder
 * calls (begin, read, volume, end) with the same signatures as VoiceMessage. The class loads no
 * library itself, so the pjvm library must already be loaded when these are called.
 */
package com.elvovex.sdk;

public class PJVMINF
{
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
