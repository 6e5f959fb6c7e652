package com.galtetec.lrloginsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.galtetec.lrbasecompose.utils.HashUtils;
import com.galtetec.lrbasecompose.utils.TimeUtil;
import com.galtetec.lrloginsdk.callback.ICallback;
import com.galtetec.lrsmallsdk.small.SmallManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the maker's login SDK, not a sign-in service: it logs in the uid that QdSDK init
 * gave, with a token made from that uid and the time.
 */
public class INAPI {
    private static String loggedInUid;
    private static ICallback logoutCallback;
    private static String loginRsp;

    public static void login(Activity activity, ICallback loginCallback, ICallback onLogout) {
        String uid = SmallManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            loginCallback.callback(-1, new JSONObject(Map.of("msg", "QdSDK is not initialised")));
            return;
        }
        loggedInUid = uid;
        logoutCallback = onLogout;
        String token = HashUtils.md5(uid + TimeUtil.unixTimeString());
        loginCallback.callback(0, new JSONObject(Map.of("uid", uid, "token", token)));
    }

    /** Keeps the game server's reply to the login. */
    public static void onLoginRsp(Activity activity, String data) { loginRsp = data; }

    public static void logout(Activity activity) {
        if (loggedInUid == null) {
            return;
        }
        String uid = loggedInUid;
        loggedInUid = null;
        loginRsp = null;
        if (logoutCallback != null) {
            logoutCallback.callback(0, new JSONObject(Map.of("uid", uid)));
        }
    }
}
