package com.galtetec.lrbasecompose.network;

import com.galtetec.lrbasecompose.utils.SmallLog;

/** Stand-in for the maker's base library: the answer to a post, with the reply's data as T. */
public abstract class HttpCallBack<T> {
    public abstract void onSuccess(T data, int code, String message);

    public void onError(T data, int code, String message) {
        SmallLog.show("HttpCallBack", "request failed " + code + " " + message);
    }
}
