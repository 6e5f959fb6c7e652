package com.galtetec.lrsmallsdk.inter;

import org.json.JSONObject;

/** Stand-in for the maker's SDK callback: the channel's answers to the game. */
public interface ILrCallback {
    void callback(int code, JSONObject msg);
}
