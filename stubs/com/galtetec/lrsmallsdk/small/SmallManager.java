/*
 * One shared holder: its context comes from QdSDK.applicationCreate and its other fields from
 * QdSDK.init, while getSdkVersion returns a fixed string.
 */
package com.galtetec.lrsmallsdk.small;

import android.content.Context;

/** Stand-in for the maker's SDK: what QdSDK learnt at init, for the other parts to read. */
public class SmallManager {
    private static final SmallManager INSTANCE = new SmallManager();
    private Context context;
    private String uid;
    private String appId;
    private String junhaiChannel;
    private String gameVersion;
    private String secret;

    public static SmallManager getInstance() { return INSTANCE; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getJunhaiChannel() { return junhaiChannel; }

    public void setJunhaiChannel(String junhaiChannel) { this.junhaiChannel = junhaiChannel; }

    public String getGameVersion() { return gameVersion; }

    public void setGameVersion(String gameVersion) { this.gameVersion = gameVersion; }

    public String getSecret() { return secret; }

    public void setSecret(String secret) { this.secret = secret; }

    public String getSdkVersion() { return "stand-in-1.0"; }

    public String getUseragent() { return System.getProperty("http.agent"); }
}
