package com.galtetec.lrloginsdk.callback;

import org.json.JSONObject;

/** Stand-in for the maker's SDK callback: answers a login or a logout. */
public interface ICallback {
    void callback(int code, JSONObject msg);
}
