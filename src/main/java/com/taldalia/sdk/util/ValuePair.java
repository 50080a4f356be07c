package com.taldalia.sdk.util;

/**
 * One name and value of the configuration the server hands out before login.
 */
public class ValuePair {
    public String key = "";
    public String value = "";
}
