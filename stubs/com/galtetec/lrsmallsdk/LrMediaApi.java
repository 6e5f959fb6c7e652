/*
 * Holds no state and sends nothing; the Context arguments go unused.
 */
package com.galtetec.lrsmallsdk;

import android.content.Context;

import com.galtetec.lrbasecompose.utils.SmallLog;

/** Stand-in for the maker's media reporting SDK: each call writes one log line of what it got. */
public class LrMediaApi {
    private static final String TAG = "LrMediaApi";

    public void init(Context context) { SmallLog.show(TAG, "init"); }

    public void setUserUniqueId(Context context, String uid) { SmallLog.show(TAG, "setUserUniqueId " + uid); }

    public void onRegister(Context context) { SmallLog.show(TAG, "onRegister"); }

    public void onPurchase(Context context, String productName, String productId, int count, String currency, int money) {
        SmallLog.show(TAG, "onPurchase " + productName + " " + productId + " " + count + " " + currency + " " + money);
    }

    public void onAdReward(Context context) { SmallLog.show(TAG, "onAdReward"); }

    public void onPause(Context context) { SmallLog.show(TAG, "onPause"); }

    public void onResume(Context context) { SmallLog.show(TAG, "onResume"); }
}
