/*
 * Declares only abstract methods, so a subclass must supply every one: init, ad load and show,
 * login and logout, buy, events, exit and the Activity lifecycle hooks, each taking the Activity;
 * results go back through ILrCallback.
 */
package com.galtetec.lrsmallsdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galtetec.lrsmallsdk.inter.ILrCallback;

import java.util.Map;

/** Stand-in for the game SDK's channel base: the calls that the game makes on a channel. */
public abstract class BaseChannel {
    public abstract void init(Activity activity, ILrCallback iCallBack);

    public abstract void loadRewardVideoAd(Activity activity, String placementId, String extra, ILrCallback iCallBack);

    public abstract void showRewardVideoAd(Activity activity, String placementId, String extra, ILrCallback iCallBack);

    public abstract void loadInfoNativeAd(Activity activity, String placementId, String extra, int width, int height, ILrCallback iCallBack);

    public abstract void showInfoNativeAd(Activity activity, String placementId, String extra, int width, int height, int x, int y, ILrCallback iCallBack);

    public abstract void closeInfoStreamAd(Activity activity);

    public abstract void loadInterstitialAd(Activity activity, String placementId, String extra, ILrCallback iCallBack);

    public abstract void showInterstitialAd(Activity activity, String placementId, String extra, ILrCallback iCallBack);

    public abstract void login(Activity activity, ILrCallback iLrCallback, ILrCallback logoutCallback);

    public abstract void onLoginRsp(Activity activity, String data);

    public abstract void logout(Activity activity);

    public abstract void setOnRepairListener(Activity activity, ILrCallback iCallBack);

    public abstract void buy(Activity activity, String cpOrderNo, int totalCharge, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, String vipLevel, String serverName, String serverId, String unionName, int balance, String asyncCallbackUrl, String extend, ILrCallback iCallBack);

    public abstract void postEvent(Activity activity, String eventName, String eventValue);

    public abstract void postEvent(Activity activity, String eventName, Map<String, Object> eventParams);

    public abstract void exit(Activity activity, ILrCallback iCallBack);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onBackPressed(Activity activity);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);
}
