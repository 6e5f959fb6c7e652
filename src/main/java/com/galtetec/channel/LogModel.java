/*
 * Sends analytics events to the log server. uploadGame posts a named game event with optional
 * extra data as JSON, and uploadAd posts a numbered ad event with the ad's platform, type and ids.
 * Both read the uid, app id and channel from SmallManager and return silently if any is empty.
 * They then add the same device fields, sign the full parameter map with getSign, and post it with
 * a callback that only logs the outcome.
 */
package com.galtetec.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galtetec.lrbasecompose.network.HttpCallBack;
import com.galtetec.lrbasecompose.network.HttpHelper;
import com.galtetec.lrbasecompose.utils.HashUtils;
import com.galtetec.lrbasecompose.utils.SmallLog;
import com.galtetec.lrbasecompose.utils.TimeUtil;
import com.galtetec.lrsmallsdk.base.BaseModel;
import com.galtetec.lrsmallsdk.small.Constant;
import com.galtetec.lrsmallsdk.small.SmallManager;
import com.galtetec.lrsmallsdk.small.entity.InitEntity;
import com.galtetec.lrsmallsdk.utils.DeviceInfoManager;
import com.galtetec.lrsmallsdk.utils.MiitHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class LogModel extends BaseModel {

    public void uploadGame(Context activity, String event, Map<String, Object> extra) {
        SmallManager.getInstance().getContext();

        SmallLog.show("LogModel", "start to get init data");
        final String uid = SmallManager.getInstance().getUid();
        SmallLog.show("LogModel","the uid is " + uid);
        // While SmallManager has no uid, events are dropped without any request or error.
        if(TextUtils.isEmpty(uid)){
            return;
        }
        final String appId = SmallManager.getInstance().getAppId();
        SmallLog.show("LogModel","the appId is " + appId);
        if(TextUtils.isEmpty(appId)){
            return;
        }

        final String junhaiChannel = SmallManager.getInstance().getJunhaiChannel();
        SmallLog.show("LogModel","the junhaiChannel is " + junhaiChannel);
        if(TextUtils.isEmpty(junhaiChannel)){
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("app_id",appId);
        params.put("ld",junhaiChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("imei",DeviceInfoManager.getInstance().getIMEI());
        params.put("device_id",DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("gv",SmallManager.getInstance().getGameVersion());
        params.put("model",DeviceInfoManager.getInstance().getDeviceName());
        params.put("time",TimeUtil.unixTimeString());
        params.put("event",event);
        params.put("osv", Build.VERSION.RELEASE);
        params.put("sdkv",SmallManager.getInstance().getSdkVersion());
        params.put("oaid",MiitHelper.getInstance().getOaid());
        params.put("ua",SmallManager.getInstance().getUseragent());
        params.put("and_id",DeviceInfoManager.getInstance().getAndroidID());
        // Extra data is sent as one JSON string under text, only when the map has entries. For
        // example, {value="10"} becomes {"value":"10"}.
        if(extra != null && extra.size() > 0){
            params.put("text",new Gson().toJson(extra));
        }
        // sign must be the last put. getSign covers every key present, and a key added afterwards
        // would fall outside the signature.
        params.put("sign",getSign(params));

        HttpHelper httpHelper = getHttpBuilder().setRequestTime(2,true).setTime(10L).build();
        httpHelper.doPost(Constant.URL_LOG_COMMON, params, new HttpCallBack<InitEntity>() {
            @Override
            public void onSuccess(InitEntity data,int code,String message) {
                SmallLog.show("MainModel","request log success" + code);
            }
            @Override
            public void onError(InitEntity data,int code,String message) {
                super.onError(data,code, message);
                SmallLog.show("MainModel","request log error " + code);
            }
        });
    }

    /**
     * event is the id chosen by ChannelApi.dealAdLog, one of 1 to 4. platform stays an Integer, so
     * it is signed as its decimal text.
     */
    public void uploadAd(Context activity,int event,int platform,String type,String codeId,String placementId,String unitId) {
        SmallManager.getInstance().getContext();

        SmallLog.show("LogModel", "start to get init data");
        final String uid = SmallManager.getInstance().getUid();
        SmallLog.show("LogModel","the uid is " + uid);
        if(TextUtils.isEmpty(uid)){
            return;
        }
        final String appId = SmallManager.getInstance().getAppId();
        SmallLog.show("LogModel","the appId is " + appId);
        if(TextUtils.isEmpty(appId)){
            return;
        }

        final String junhaiChannel = SmallManager.getInstance().getJunhaiChannel();
        SmallLog.show("LogModel","the junhaiChannel is " + junhaiChannel);
        if(TextUtils.isEmpty(junhaiChannel)){
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("app_id",appId);
        params.put("ld",junhaiChannel);
        params.put("os", DeviceInfoManager.getInstance().getOS());
        params.put("imei",DeviceInfoManager.getInstance().getIMEI());
        params.put("device_id",DeviceInfoManager.getInstance().getDeviceUUID());
        params.put("gv",SmallManager.getInstance().getGameVersion());
        params.put("model",DeviceInfoManager.getInstance().getDeviceName());
        params.put("code_id",codeId);
        params.put("placement_id",placementId);
        params.put("unit_id",unitId);
        params.put("platform",platform);
        params.put("type",type);
        params.put("time",TimeUtil.unixTimeString());
        params.put("event",event);
        params.put("osv", Build.VERSION.RELEASE);
        params.put("sdkv",SmallManager.getInstance().getSdkVersion());
        params.put("oaid",MiitHelper.getInstance().getOaid());
        params.put("ua",SmallManager.getInstance().getUseragent());
        params.put("and_id",DeviceInfoManager.getInstance().getAndroidID());
        // Computed after all other keys, for the same reason as in uploadGame.
        params.put("sign",getSign(params));
        HttpHelper httpHelper = getHttpBuilder().setRequestTime(2,true).setTime(10L).build();
        httpHelper.doPost(Constant.URL_LOG_AD, params, new HttpCallBack<InitEntity>() {
            @Override
            public void onSuccess(InitEntity data,int code,String message) {
                SmallLog.show("MainModel","request log success" + code + " " + message);
            }
            @Override
            public void onError(InitEntity data,int code,String message) {
                super.onError(data,code, message);
                SmallLog.show("MainModel","request log error " + code);
            }
        });
    }

    // md5 over the key-sorted "key=value&..." string followed by the app secret
    public static String getSign(Map<String, Object> map) {
        // For {uid=7, app_id=3, event=2}, the keys sort as app_id, event, uid, giving
        // "app_id=3&event=2&uid=7" before the secret is appended and hashed.
        String sign = "";
        SortedSet<String> sortedSet= new TreeSet<String>(map.keySet());
        Iterator<String> iterator = sortedSet.iterator();
        while(iterator.hasNext() ) {
            String skey = iterator.next();
            // String.valueOf turns a null value into "null", so it is signed as that text.
            String value = String.valueOf(map.get(skey));
            sign += skey + "=" + value + "&";
        }
        // Drops the trailing &. An empty map would make this substring(0, -1) and throw, which
        // neither caller reaches because both always put keys.
        sign = sign.substring(0,sign.length()-1);

        SmallLog.show("BaseModel","the sign is " + sign);
        // The secret is appended with no separator, right after the last value.
        sign = HashUtils.md5(sign + SmallManager.getInstance().getSecret());
        return sign;
    }
}
