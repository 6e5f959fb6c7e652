package com.galtetec.lrbasecompose.utils;

/** Stand-in for the maker's base library: time. */
public class TimeUtil {
    /** Seconds since 1970, as a decimal string. */
    public static String unixTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
