/*
 * Scales samples in place by a gain of _volume/256 once the speaker flag has been on for a second
 * of samples; each clipped sample is saturated and lowers the gain by one.
 */
package com.elvovex.sdk;

// AGC
// auto gain controller
public class AGC
{
	public static final AGC instance = new AGC();

	public AGC()
	{

	}

	public synchronized void process( short[] wave , int wave_len )
	{
		if( !_speaker_on ) return;
		_speaker_time += wave_len;
		if( _speaker_time < Config.SAMPLE_RATE ) return;			// skip the first second

		int vol = _volume;
		for( int i = 0 ; i < wave_len ; i++ )
		{
			// The starting 1280 is a gain of 5: a sample of 1000 becomes 5000, and one of 8000
			// would clip.
			int w = ( wave[i]*vol )>>8;
			if( w > 32767 || w < -32768 )
			{
				vol--;
				if( w > 32767 ) w = 32767;
				else if( w < -32768 ) w = -32768;
				wave[i] = (short)w;
			}
			else
			{
				wave[i] = (short)w;
			}
		}
		_volume = vol;
	}

	public synchronized void setSpeakerOn( boolean on )
	{
		if( _speaker_on == on ) return;
		_speaker_on = on;
		_speaker_time = 0;
	}

	public boolean _speaker_on = false;
	public int _speaker_time = 0;
	public int _volume = 256*5;
}
