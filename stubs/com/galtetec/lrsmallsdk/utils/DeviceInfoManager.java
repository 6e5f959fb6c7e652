package com.galtetec.lrsmallsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.galtetec.lrsmallsdk.small.SmallManager;

import java.util.UUID;

/** Stand-in for the maker's SDK: device facts, read through the context that SmallManager holds. */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager getInstance() { return INSTANCE; }

    public String getOS() { return "android"; }

    /** Apps can't read the IMEI since Android 10. */
    public String getIMEI() { return ""; }

    /** A UUID made once and kept in the app's SharedPreferences. */
    public String getDeviceUUID() {
        SharedPreferences prefs = context().getSharedPreferences("lr_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public String getDeviceName() { return Build.MODEL; }

    public String getAndroidID() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private Context context() { return SmallManager.getInstance().getContext(); }
}
