/*
 * Declares three static methods whose bodies are supplied by native code through JNI.
 */
package com.selderia.sdk;

public class SIP {
    public static native void setIP(String str);
    public static native void setPlay(long itf);
    public static native long getApi();
}
