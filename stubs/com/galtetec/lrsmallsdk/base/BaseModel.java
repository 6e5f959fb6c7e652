package com.galtetec.lrsmallsdk.base;

import com.galtetec.lrbasecompose.network.HttpHelper;

/** Stand-in for the maker's SDK: the base of the models that post to a server. */
public class BaseModel {
    public HttpHelper.Builder getHttpBuilder() {
        return new HttpHelper.Builder();
    }
}
