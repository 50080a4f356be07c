package com.taldalia.sdk.msg;

/**
 * An uploaded video to send: its file fields plus its length.
 */
public class VideoInfo extends FileInfo {
    public int duration = 0;
}
