/*
 * Adds a duration to the file metadata inherited from FileInfo; duration defaults to 0.
 */
package com.taldalia.sdk.msg;

public class AudioInfo extends FileInfo{	
	
	public int duration = 0;
	
	public static AudioInfo CreateAudioInfoObj() {
		return new AudioInfo();
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}	
}
