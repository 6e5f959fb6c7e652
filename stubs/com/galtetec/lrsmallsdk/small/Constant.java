package com.galtetec.lrsmallsdk.small;

/** Stand-in for the maker's SDK: the log server's addresses, under the setting lr.log_url. */
public class Constant {
    private static final String LOG_URL = System.getProperty("lr.log_url", "http://127.0.0.1:18431");
    public static final String URL_LOG_COMMON = LOG_URL + "/log/common";
    public static final String URL_LOG_AD = LOG_URL + "/log/ad";
}
