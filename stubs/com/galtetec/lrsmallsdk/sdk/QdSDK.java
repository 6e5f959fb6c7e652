/*
 * applicationCreate must run before init, because init opens the lr_small preferences through the
 * context that SmallManager holds. init answers 0 when lr.app_id is unset or empty; otherwise it
 * reuses or saves a 32-hex-digit uid, copies the settings into SmallManager and answers 1. A
 * code-2 buy keeps its order in unconfirmed until sendProduct removes that id, and a later init
 * passes any orders still kept, in insertion order, to the repair listener if one is set.
 * Permission checks answer 0 at the first permission not granted, else 1.
 */
package com.galtetec.lrsmallsdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galtetec.lrsmallsdk.buy.entity.PayOrderInfo;
import com.galtetec.lrsmallsdk.small.ICallBack;
import com.galtetec.lrsmallsdk.small.OnRepairOrderListener;
import com.galtetec.lrsmallsdk.small.SmallManager;
import com.galtetec.lrsmallsdk.small.entity.RepairOrderEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's init and payment SDK. It takes its settings from the system
 * properties lr.app_id, lr.app_secret and lr.channel. Billing is not rebuilt: a buy answers
 * unpaid (1) unless a test's own setPayResult call says otherwise.
 */
public class QdSDK {
    private static final QdSDK INSTANCE = new QdSDK();
    private final Map<String, RepairOrderEntity> unconfirmed = new LinkedHashMap<>();
    private OnRepairOrderListener repairListener;
    private int payResult = 1;

    public static QdSDK getInstance() { return INSTANCE; }

    public void applicationCreate(Context context) { SmallManager.getInstance().setContext(context); }

    public void setOnRepairListener(OnRepairOrderListener listener) { repairListener = listener; }

    /** For tests only: later buys answer this code, and 2 makes a paid order. */
    public void setPayResult(int code) { payResult = code; }

    public void onRequestRunPermission(Activity activity, List<String> permissions, ICallBack callBack) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                callBack.result(0, new JSONObject(Map.of("msg", permission + " is not granted")));
                return;
            }
        }
        callBack.result(1, new JSONObject(Map.of("msg", "granted")));
    }

    public void init(Activity activity, Map<String, Object> map, ICallBack callBack) {
        String appId = System.getProperty("lr.app_id");
        if (TextUtils.isEmpty(appId)) {
            callBack.result(0, new JSONObject(Map.of("msg", "the setting lr.app_id is missing")));
            return;
        }
        SmallManager manager = SmallManager.getInstance();
        SharedPreferences prefs = manager.getContext().getSharedPreferences("lr_small", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        manager.setUid(uid);
        manager.setAppId(appId);
        manager.setSecret(System.getProperty("lr.app_secret", ""));
        manager.setJunhaiChannel(System.getProperty("lr.channel"));
        manager.setGameVersion(String.valueOf(map.get("gameVersion")));
        callBack.result(1, new JSONObject(Map.of("msg", "init ok", "uid", uid, "is_pad", 0, "app_id", appId)));
        if (!unconfirmed.isEmpty() && repairListener != null) {
            repairListener.onRepair(2, "paid orders not confirmed", new ArrayList<>(unconfirmed.values()));
        }
    }

    public void buy(Activity activity, PayOrderInfo info, ICallBack callBack) {
        if (payResult != 2) {
            callBack.result(payResult, new JSONObject(Map.of("msg", payResult == 1 ? "not paid" : "pay result " + payResult)));
            return;
        }
        String oid = UUID.randomUUID().toString().replace("-", "");
        unconfirmed.put(oid, new RepairOrderEntity(oid, info.getCpOrderID(), info.getProductID(), info.getAmount()));
        Map<String, Object> order = new HashMap<>();
        order.put("pay_oid", oid);
        order.put("pay_cp_oid", info.getCpOrderID());
        order.put("pay_pid", info.getProductID());
        order.put("money", info.getAmount());
        callBack.result(2, new JSONObject(order));
    }

    /** Confirms that the game has given the order's goods. */
    public void sendProduct(Activity activity, String oid) { unconfirmed.remove(oid); }

    /** Asks the player whether to leave: 1 to exit, 0 to stay. */
    public void exit(Activity activity, final ICallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.result(1, null);
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.result(0, null);
                    }
                })
                .show();
    }

    public void onCreate(Activity activity) { }

    public void onPause(Activity activity) { }

    public void onResume(Activity activity) { }

    public void onStop(Activity activity) { }

    public void onDestroy(Activity activity) { }

    public void onRestart(Activity activity) { }

    public void onStart(Activity activity) { }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) { }

    public void onNewIntent(Activity activity, Intent intent) { }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) { }
}
