package com.galtetec.lradsdk.adinterface.base;

import org.json.JSONObject;

/** Stand-in for the maker's SDK callback: answers an ad load or show. */
public interface AdCallback {
    void callback(int code, JSONObject msg);
}
