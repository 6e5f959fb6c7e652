/*
 * Adapts a game's channel calls to several SDKs: QdSDK for startup, payment, order repair, exit
 * and the activity lifecycle, LrAdApi for ads, INAPI for login, and an LrMediaApi from
 * MediaFactory for register, purchase and ad reward reports. init must finish first. It requests
 * permissions, then initializes QdSDK, and only on success initializes ads and the static
 * mediaApi, which the other methods skip while it is null. Ad callbacks go through dealAdLog,
 * which turns selected codes into LogModel uploads, before the caller gets the raw code. In init,
 * buy and exit, QdSDK codes are translated to the caller's codes, with 0 for success and -1 for
 * failure.
 */
package com.galtetec.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galtetec.lradsdk.adinterface.base.AdCallback;
import com.galtetec.lradsdk.api.LrAdApi;
import com.galtetec.lrloginsdk.INAPI;
import com.galtetec.lrloginsdk.callback.ICallback;
import com.galtetec.lrsmallsdk.LrMediaApi;
import com.galtetec.lrsmallsdk.buy.entity.PayOrderInfo;
import com.galtetec.lrsmallsdk.channel.BaseChannel;
import com.galtetec.lrsmallsdk.inter.ILrCallback;
import com.galtetec.lrsmallsdk.sdk.QdSDK;
import com.galtetec.lrsmallsdk.small.ICallBack;
import com.galtetec.lrsmallsdk.small.OnRepairOrderListener;
import com.galtetec.lrsmallsdk.small.SmallManager;
import com.galtetec.lrsmallsdk.small.entity.RepairOrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelApi extends BaseChannel {
    /**
     * Shared by all instances. It stays null until getLrMediaApi gets an instance from the
     * factory, which init does only after QdSDK initializes, so every use checks for null.
     */
    private static LrMediaApi mediaApi;
    /**
     * Set by setOnRepairListener and read when repaired orders arrive. If nothing was set,
     * repaired orders still go to mediaApi and sendProduct, but the game is not told.
     */
    private ILrCallback onRepairListener;
    /**
     * True once code 202 has been logged for the current rewarded video. Codes 201 and -1 clear
     * it, so the next showing can log 202 again.
     */
    private boolean isClicked = false;

    /**
     * Order matters: QdSDK's application setup, then the repair listener, then the permission
     * request, whose success leads to QdSDK.init and only then to ad and media setup.
     */
    @Override
    public void init(final Activity activity, final ILrCallback iCallBack) {
        QdSDK.getInstance().applicationCreate(activity.getApplicationContext());
        // Registered before the permission request, so it is in place by the time QdSDK.init runs.
        QdSDK.getInstance().setOnRepairListener(new OnRepairOrderListener() {
            @Override
            public void onRepair(int code, String msg, List<RepairOrderEntity> datas) {
                // Code 2 carries the repaired orders and code 1 only a message. Any other code is
                // ignored.
                if (code == 2) {
                    //补单成功
                    Log.v("MainActivity", "补单成功");
                    // Each order, one at a time, is handed to the game as {pay_oid, pay_cp_oid,
                    // pay_pid, money}, reported to mediaApi with an empty product name, and then
                    // confirmed with sendProduct.
                    for (int i = 0; i < datas.size(); i++) {
                        //处理游戏中的逻辑
                        String oid = datas.get(i).getOId();//聚合支付订单号
                        String cpOid = datas.get(i).getCpOId();//游戏方自定义支付订单号
                        String productId = datas.get(i).getProductId();//商品的id
                        int money = 0;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Parsing comes before every put. A decimal amount such as "600.00"
                            // is read as its whole part.
                            money = (int) Double.parseDouble(datas.get(i).getMoney());
                            jsonObject.put("pay_oid", oid);
                            jsonObject.put("pay_cp_oid", cpOid);
                            jsonObject.put("pay_pid", productId);
                            jsonObject.put("money", money);

                        } catch (Exception e) {
                            // If getMoney is null or not numeric, no key is put. The listener then
                            // gets an empty object and mediaApi gets money 0, but sendProduct
                            // still runs.
                            e.printStackTrace();

                        }

                        if (onRepairListener != null) {
                            onRepairListener.callback(0, jsonObject);
                        }

                        if (mediaApi != null) {
                            mediaApi.onPurchase(activity, "", productId, 1, "", money);
                        }

                        // sendProduct is given oid, the SDK's order number, not the game's cpOid.
                        QdSDK.getInstance().sendProduct(activity, oid);
                    }
                } else if (code == 1) {
                    //补单失败
                    Log.v("MainActivity", "补单失败 " + msg);
                }
            }
        });

        // The permission list is left empty. The result code of QdSDK's callback still decides
        // whether init goes on.
        List<String> params = new ArrayList<>();

        QdSDK.getInstance().onRequestRunPermission(activity, params, new ICallBack() {
            @Override
            public void result(int code, JSONObject msg) {
                // Only code 1 goes on to QdSDK.init. Code 0 reports -1 to the caller, and any
                // other code reports nothing.
                if (code == 1) {
                    HashMap<String, Object> map = new HashMap<>();

                    // The gameVersion sent is the constant 1.0.0 for every game using this class.
                    map.put("gameVersion", "1.0.0");

                    QdSDK.getInstance().init(activity, map, new ICallBack() {
                        @Override
                        public void result(int code, JSONObject msg) {
                            if (code == 1) {
                                //初始化成功
                                JSONObject object = null;
                                // With a null msg the caller receives a null object. Otherwise it
                                // receives {uid, msg}.
                                if (null != msg) {
                                    try {
                                        object = new JSONObject();
                                        String param = msg.getString("msg");
                                        String uid = msg.getString("uid");
                                        // These reads keep no value, but they throw when is_pad or
                                        // app_id is absent or mistyped. That skips both puts
                                        // below, so the caller gets an empty object.
                                        msg.getInt("is_pad");
                                        msg.getString("app_id");
                                        object.put("uid", uid);
                                        object.put("msg", param);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Ads and mediaApi are set up only after QdSDK succeeds, so
                                // onPause and onResume skip mediaApi until then.
                                LrAdApi.init(activity);
                                mediaApi = getLrMediaApi(activity);

                                if (mediaApi != null) {
                                    // The id given to mediaApi is read from SmallManager, not the
                                    // uid parsed from msg above.
                                    mediaApi.setUserUniqueId(activity, SmallManager.getInstance().getUid());
                                    mediaApi.onRegister(activity);
                                }

                                // The caller is told of success only after ads and mediaApi are
                                // ready.
                                if (iCallBack != null) {
                                    iCallBack.callback(0, object);
                                }

                            } else {
                                if (iCallBack != null) {
                                    JSONObject object = null;
                                    try {
                                        if (null != msg) {
                                            // On failure the caller gets -1 with {msg}. If msg is
                                            // null or lacks the key, getString throws before
                                            // object is made, so the caller gets null.
                                            String param = msg.getString("msg");
                                            object = new JSONObject();
                                            object.put("msg", param);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    iCallBack.callback(-1, object);
                                }
                            }
                        }
                    });
                } else if (code == 0) {
                    //申请权限失败
                    if (iCallBack != null) {
                        iCallBack.callback(-1, null);
                    }
                    Log.v("MainActivity", "申请权限失败");

                }
            }
        });

    }

    /**
     * Each load result is logged and then forwarded unchanged. iCallBack must be non-null, since
     * it is called without a check.
     */
    @Override
    public void loadRewardVideoAd(final Activity activity, String placementId, String extra, final ILrCallback iCallBack) {
        LrAdApi.loadRewardVideoAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                dealAdLog(activity, code, msg);
                iCallBack.callback(code, msg);
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Activity activity, String placementId, String extra, final ILrCallback iCallBack) {
        LrAdApi.showRewardVideoAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                // Codes 201 and -1 skip dealAdLog and only clear isClicked, ready for the next
                // showing's first 202.
                if (code == 201) {
                    isClicked = false;
                } else if (code == -1) {
                    isClicked = false;
                } else if (code == 202) {
                    // only the first click of a showing is logged
                    if (!isClicked) {
                        dealAdLog(activity, code, msg);
                        isClicked = true;
                    }
                } else {
                    dealAdLog(activity, code, msg);
                }

                // Code 204 was already logged by the else branch above, as event 2 for a
                // RewardedVideo, and is also reported to mediaApi as a reward.
                if (code == 204) {
                    if (mediaApi != null) {
                        mediaApi.onAdReward(activity);
                    }
                }

                // The caller receives every code, including repeated 202s that were not logged.
                iCallBack.callback(code, msg);
            }
        });
    }

    /**
     * Same pattern as loadRewardVideoAd: log, then forward unchanged to a non-null iCallBack.
     */
    @Override
    public void loadInfoNativeAd(final Activity activity, String placementId, String extra, int width, int height, final ILrCallback iCallBack) {
        LrAdApi.loadInfoStreamAd(activity, placementId, extra, width, height, new AdCallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                dealAdLog(activity, code, msg);
                iCallBack.callback(code, msg);
            }
        });
    }

    /**
     * For a Native ad, dealAdLog turns code 203 into event 2 before the caller sees it.
     */
    @Override
    public void showInfoNativeAd(final Activity activity, String placementId, String extra, int width, int height, int x, int y, final ILrCallback iCallBack) {
        LrAdApi.showInfoStreamAd(activity, placementId, extra, width, height, x, y, new AdCallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                dealAdLog(activity, code, msg);
                iCallBack.callback(code, msg);
            }
        });
    }

    @Override
    public void closeInfoStreamAd(Activity activity) {
        LrAdApi.closeInfoStreamAd(activity);
    }


    @Override
    public void loadInterstitialAd(final Activity activity, String placementId, String extra, final ILrCallback iCallBack) {
        LrAdApi.loadInterstitialAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                dealAdLog(activity, code, msg);
                iCallBack.callback(code, msg);
            }
        });
    }

    /**
     * For an Interstitial, dealAdLog turns code 201 into event 2. Unlike rewarded video, every 202
     * here is logged.
     */
    @Override
    public void showInterstitialAd(final Activity activity, String placementId, String extra, final ILrCallback iCallBack) {
        LrAdApi.showInterstitialAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                dealAdLog(activity, code, msg);
                iCallBack.callback(code, msg);
            }
        });
    }


    /**
     * Both listeners are forwarded as they are, with INAPI's own codes: the first to iLrCallback
     * and the second to logoutCallback. Neither may be null.
     */
    @Override
    public void login(final Activity activity, final ILrCallback iLrCallback, final ILrCallback logoutCallback) {
        INAPI.login(activity, new ICallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                iLrCallback.callback(code, msg);
            }
        }, new ICallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                logoutCallback.callback(code, msg);
            }
        });
    }

    /**
     * The response string is passed to INAPI unparsed.
     */
    @Override
    public void onLoginRsp(final Activity activity, String data) {
        INAPI.onLoginRsp(activity, data);
    }

    @Override
    public void logout(final Activity activity) {
        INAPI.logout(activity);
    }

    /**
     * The activity is not used. Only the listener is kept, replacing any earlier one.
     */
    @Override
    public void setOnRepairListener(final Activity activity, ILrCallback iCallBack) {
        onRepairListener = iCallBack;
    }

    // maps ad callback codes to the log event ids sent to the log server
    private void dealAdLog(final Activity activity, int code, JSONObject msg) {

        // Two separate checks run. The switch maps codes 202, 205 and 207 to events 3, 4 and 1 for
        // any ad type, and the chain below maps one code per type to event 2. For example, code
        // 204 from a RewardedVideo skips the switch and uploads event 2 with the same platform,
        // type and ids.
        try {
            switch (code) {
                case 202:
                    new LogModel().uploadAd(activity, 3, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"), msg.getString("placement_id"), msg.getString("unit_id"));
                    break;
                case 205:
                    new LogModel().uploadAd(activity, 4, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"), msg.getString("placement_id"), msg.getString("unit_id"));
                    break;
                case 207:
                    new LogModel().uploadAd(activity, 1, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"), msg.getString("placement_id"), msg.getString("unit_id"));
                    break;
                default:
                    break;
            }


            // msg must contain type even for codes that upload nothing. If it is absent, the
            // JSONException is caught and nothing more is uploaded.
            if (msg.getString("type").equals("RewardedVideo") && code == 204) {
                new LogModel().uploadAd(activity, 2, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"), msg.getString("placement_id"), msg.getString("unit_id"));
            } else if (msg.getString("type").equals("Interstitial") && code == 201) {
                new LogModel().uploadAd(activity, 2, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"), msg.getString("placement_id"), msg.getString("unit_id"));
            } else if (msg.getString("type").equals("Native") && code == 203) {
                new LogModel().uploadAd(activity, 2, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"), msg.getString("placement_id"), msg.getString("unit_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void buy(final Activity activity, String cpOrderNo, final int totalCharge, String productId, final String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, String vipLevel, String serverName, String serverId, String unionName, int balance, String asyncCallbackUrl, String extend, final ILrCallback iCallBack) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCpOrderID(cpOrderNo);
        payOrderInfo.setProductName(productName);
        payOrderInfo.setProductID(productId);
        // The amount is sent as the decimal string of totalCharge, so 600 becomes "600". The
        // product count is always "1".
        payOrderInfo.setAmount(totalCharge+"");
        payOrderInfo.setRoleID(roleId);
        payOrderInfo.setRoleName(roleName);
        payOrderInfo.setServerID(serverId);
        payOrderInfo.setServerName(serverName);
        payOrderInfo.setProductCount("1");
        payOrderInfo.setDesc(productDesc);
        payOrderInfo.setNotifyUrl(asyncCallbackUrl);
        payOrderInfo.setExtend(extend);
        try {
            // Both levels share one try, so a non-numeric roleLevel leaves vipLevel unset too,
            // while a bad vipLevel keeps only roleLevel.
            payOrderInfo.setRoleLevel(Integer.parseInt(roleLevel));
            payOrderInfo.setVipLevel(Integer.parseInt(vipLevel));
        }catch (Exception e){
            e.printStackTrace();
        }

        QdSDK.getInstance().buy(activity, payOrderInfo, new ICallBack() {
            @Override
            public void result(int code, JSONObject msg) {
                // Codes map to caller codes: 2 to 0 with msg, 1 and 8 to -1, 4 to 102, 10 to 103,
                // and any other code to no callback. Only success passes msg on.
                if (code == 2) {
                    //支付成功
                    String oid = msg.optString("pay_oid");
                    msg.optString("pay_cp_oid");
                    String productId = msg.optString("pay_pid");

                    // sendProduct is called only when the result carries an order number.
                    if (!TextUtils.isEmpty(oid)) {
                        QdSDK.getInstance().sendProduct(activity, oid);
                    }
                    if (mediaApi != null) {
                        // The purchase report takes the name and charge from this call but the
                        // product id from the result.
                        mediaApi.onPurchase(activity, productName, productId, 1, "", totalCharge);
                    }
                    if (iCallBack != null) {
                        iCallBack.callback(0, msg);
                    }

                } else if (code == 1) {
                    //支付失败
                    String message = msg.optString("msg");
                    Log.v("MainActivity", "支付失败 " + message);
                    if (iCallBack != null) {
                        iCallBack.callback(-1, null);
                    }

                } else if (code == 4) {
                    //支付取消
                    Log.v("MainActivity", "支付取消" + msg);
                    if (iCallBack != null) {
                        iCallBack.callback(102, null);
                    }

                } else if (code == 8) {
                    //支付未知
                    Log.v("MainActivity", "支付未知" + msg);
                    if (iCallBack != null) {
                        iCallBack.callback(-1, null);
                    }
                } else if (code == 10) {
                    //支付完成
                    Log.v("MainActivity", "支付完成" + msg);
                    if (iCallBack != null) {
                        iCallBack.callback(103, null);
                    }

                }
            }
        });
    }

    @Override
    public void postEvent(Activity activity, String eventName, String eventValue) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty eventValue gives an empty map, which uploadGame sends without a text
        // field.
        if (!TextUtils.isEmpty(eventValue)) {
            params.put("value", eventValue);
        }

        postEvent(activity, eventName, params);
    }

    @Override
    public void postEvent(Activity activity, String eventName, Map<String, Object> eventParams) {
        // A new LogModel is made for each event. The upload is dropped silently while the uid, app
        // id or channel is still empty.
        LogModel model = new LogModel();
        model.uploadGame(activity, eventName, eventParams);
    }

    @Override
    public void exit(final Activity activity, final ILrCallback iCallBack) {
        QdSDK.getInstance().exit(activity, new ICallBack() {
            @Override
            public void result(int code, JSONObject jsonObject) {
                // Code 1 becomes 0. Any other code becomes 100.
                if (code == 1) {
                    //退出成功
                    if (iCallBack != null) {
                        iCallBack.callback(0, null);
                    }
                } else {
                    //退出取消
                    if (iCallBack != null) {
                        iCallBack.callback(100, null);
                    }
                }
            }
        });
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        QdSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // QdSDK and ads are always paused, while mediaApi is paused only once init has created it.
        // onResume mirrors this.
        QdSDK.getInstance().onPause(activity);
        LrAdApi.onPause(activity);
        if (mediaApi != null) {
            mediaApi.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        QdSDK.getInstance().onResume(activity);
        LrAdApi.onResume(activity);
        if (mediaApi != null) {
            mediaApi.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        QdSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        QdSDK.getInstance().onDestroy(activity);
        LrAdApi.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        QdSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        QdSDK.getInstance().onStart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        QdSDK.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        QdSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        QdSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        QdSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Creates mediaApi on the first call and initializes it with the given context. A null from
     * the factory is not kept, so later calls ask the factory again.
     */
    public static LrMediaApi getLrMediaApi(Context context) {
        if (mediaApi == null) {
            mediaApi = MediaFactory.createMediaApi();
            if (mediaApi != null) {
                mediaApi.init(context);
            }
        }
        return mediaApi;
    }

}
