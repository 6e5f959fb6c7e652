package com.galtetec.lrsmallsdk.small;

import org.json.JSONObject;

/** Stand-in for the maker's SDK callback: answers a QdSDK call. */
public interface ICallBack {
    void result(int code, JSONObject msg);
}
