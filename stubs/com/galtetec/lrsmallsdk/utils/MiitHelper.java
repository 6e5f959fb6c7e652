package com.galtetec.lrsmallsdk.utils;

/** Stand-in for the maker's SDK: the advertising id, which no identifier service gives here. */
public class MiitHelper {
    private static final MiitHelper INSTANCE = new MiitHelper();

    public static MiitHelper getInstance() { return INSTANCE; }

    public String getOaid() { return ""; }
}
