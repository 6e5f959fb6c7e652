package com.galtetec.channel;

import com.galtetec.lrsmallsdk.LrMediaApi;

/**
 * Creates the media API that ChannelApi inits and reports to.
 */
public class MediaFactory {
    public static LrMediaApi createMediaApi() {
        return new LrMediaApi();
    }
}
