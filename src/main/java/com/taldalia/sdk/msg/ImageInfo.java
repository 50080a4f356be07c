package com.taldalia.sdk.msg;

/**
 * An uploaded picture to send: its file fields plus its size in pixels.
 */
public class ImageInfo extends FileInfo {
    public int width = 0;
    public int height = 0;
}
