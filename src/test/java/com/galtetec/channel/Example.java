/*
 * Runs one whole game session through ChannelApi in order: lifecycle, init, login, an event, a
 * rewarded ad that is tapped and closed, a buy and exit. Each callback is printed, so the sequence
 * can be read in the test output. It has no assertions, so it fails only if a call throws.
 */
package com.galtetec.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.galtetec.logserver.LogServer;
import com.galtetec.lrsmallsdk.inter.ILrCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game SDK's part once, through each channel call: run it with mvn -B test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * A single callback is shared by every call, so the printed lines follow the order the answers
     * arrive.
     */
    private static final ILrCallback PRINT = new ILrCallback() {
        @Override
        public void callback(int code, JSONObject msg) {
            System.out.println("  -> " + code + " " + msg);
        }
    };

    @Test
    public void playTheGame() throws Exception {
        // The server and the lr.* properties are set up before ChannelApi is created, as GameHost
        // does for the tests.
        LogServer.start();
        System.setProperty("lr.app_id", "example-app");
        System.setProperty("lr.app_secret", "example-secret");
        System.setProperty("lr.channel", "example-channel");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelApi channel = new ChannelApi();
        channel.onCreate(activity, null);
        channel.onResume(activity);

        System.out.println("init");
        channel.init(activity, PRINT);
        System.out.println("login");
        channel.login(activity, PRINT, PRINT);
        System.out.println("postEvent level_up 10");
        channel.postEvent(activity, "level_up", "10");
        // Drains the event's post so it is not counted among the ad posts taken below.
        LogServer.take(5000);

        System.out.println("loadRewardVideoAd then showRewardVideoAd; the player taps the ad, then closes it");
        channel.loadRewardVideoAd(activity, "reward1", "", PRINT);
        channel.showRewardVideoAd(activity, "reward1", "", PRINT);
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad flow sends four posts, as in AdTest's rewarded-video test; taking them keeps them
        // from lingering in the shared queue.
        for (int i = 0; i < 4; i++) {
            LogServer.take(5000);
        }

        System.out.println("buy 6.00 (billing is a stand-in: unpaid)");
        channel.buy(activity, "cp-order-1", 600, "gem60", "60 gems", 1, "", "role1", "Hero", "10", "0",
                "S1", "1", "", 0, "", "", PRINT);

        System.out.println("exit; the player presses Exit");
        // exit shows an AlertDialog. Pressing its positive button answers 0, per LoginExitTest,
        // and idling runs the work the click posted.
        channel.exit(activity, PRINT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
