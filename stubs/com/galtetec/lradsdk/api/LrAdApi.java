/*
 * Keeps ads in memory. After init, a load records type plus placement id in a static set, and a
 * show removes that entry, so each load allows one show. Dialog ads answer 207 on show, then 204
 * (rewarded only) and 201 on dismiss. The info-stream view is held in a static field, so a new
 * show or closeInfoStreamAd detaches the previous one.
 */
package com.galtetec.lradsdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtetec.lradsdk.adinterface.base.AdCallback;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's ad SDK, not an ad service: a load keeps the placement, a show uses it
 * up and shows a solid placeholder with the word "Ad". Codes: 205 loaded, 207 shown, 203 native
 * placed, 202 clicked, 204 rewarded, 201 closed, -1 failed.
 */
public class LrAdApi {
    private static final String REWARDED_VIDEO = "RewardedVideo";
    private static final String INTERSTITIAL = "Interstitial";
    private static final String NATIVE = "Native";
    private static final Set<String> loaded = new HashSet<>();
    private static boolean ready;
    private static View infoStreamView;

    public static void init(Activity activity) { ready = true; }

    public static void loadRewardVideoAd(Activity activity, String placementId, String extra, AdCallback callback) {
        load(REWARDED_VIDEO, placementId, callback);
    }

    public static void loadInterstitialAd(Activity activity, String placementId, String extra, AdCallback callback) {
        load(INTERSTITIAL, placementId, callback);
    }

    public static void loadInfoStreamAd(Activity activity, String placementId, String extra, int width, int height, AdCallback callback) {
        load(NATIVE, placementId, callback);
    }

    public static void showRewardVideoAd(Activity activity, String placementId, String extra, AdCallback callback) {
        showDialog(activity, REWARDED_VIDEO, placementId, callback);
    }

    public static void showInterstitialAd(Activity activity, String placementId, String extra, AdCallback callback) {
        showDialog(activity, INTERSTITIAL, placementId, callback);
    }

    /** Adds the placeholder to the activity at x, y, width by height pixels. */
    public static void showInfoStreamAd(Activity activity, String placementId, String extra, int width, int height, int x, int y, AdCallback callback) {
        if (!loaded.remove(NATIVE + placementId)) {
            callback.callback(-1, new JSONObject(Map.of("msg", "not loaded: " + placementId)));
            return;
        }
        JSONObject info = info(NATIVE, placementId);
        closeInfoStreamAd(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        infoStreamView = placeholder(activity, info, callback);
        activity.addContentView(infoStreamView, params);
        callback.callback(207, info);
        callback.callback(203, info);
    }

    public static void closeInfoStreamAd(Activity activity) {
        if (infoStreamView != null && infoStreamView.getParent() != null) {
            ((ViewGroup) infoStreamView.getParent()).removeView(infoStreamView);
        }
        infoStreamView = null;
    }

    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onDestroy(Activity activity) { }

    private static void load(String type, String placementId, AdCallback callback) {
        if (!ready || TextUtils.isEmpty(placementId)) {
            callback.callback(-1, new JSONObject(Map.of("msg", ready ? "empty placement id" : "LrAdApi is not initialised")));
            return;
        }
        loaded.add(type + placementId);
        callback.callback(205, info(type, placementId));
    }

    private static void showDialog(Activity activity, final String type, String placementId, final AdCallback callback) {
        if (!loaded.remove(type + placementId)) {
            callback.callback(-1, new JSONObject(Map.of("msg", "not loaded: " + placementId)));
            return;
        }
        final JSONObject info = info(type, placementId);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder(activity, info, callback));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (REWARDED_VIDEO.equals(type)) {
                    callback.callback(204, info);
                }
                callback.callback(201, info);
            }
        });
        dialog.show();
        callback.callback(207, info);
    }

    private static JSONObject info(String type, String placementId) {
        return new JSONObject(Map.of("platform", 1, "type", type, "code_id", "code_" + placementId,
                "placement_id", placementId, "unit_id", "unit_" + placementId));
    }

    private static View placeholder(Activity activity, final JSONObject info, final AdCallback callback) {
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(200);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                callback.callback(202, info);
            }
        });
        return view;
    }
}
