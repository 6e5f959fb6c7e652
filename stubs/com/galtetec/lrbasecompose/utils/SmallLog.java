package com.galtetec.lrbasecompose.utils;

import android.util.Log;

/** Stand-in for the maker's base library: logging. */
public class SmallLog {
    public static void show(String tag, String msg) {
        Log.i(tag, msg);
    }
}
