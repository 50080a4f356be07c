package app.util;

/**
 * Single shared instance that the main screen creates once.
 */
public class DisplayFrameHelper {
    public static DisplayFrameHelper instance;
}
