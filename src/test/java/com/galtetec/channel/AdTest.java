/*
 * Drives ChannelApi's ad calls against the LrAdApi placeholders. For each flow it checks the
 * callback codes in order and the ad events that reach the log server. Dialog ads are fetched from
 * ShadowDialog and clicked or dismissed by hand. The main looper is then idled so posted work has
 * run before the codes are compared.
 */
package com.galtetec.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AdTest extends GameHost {

    /**
     * Each listed event consumes the next accepted post in turn, so the arguments must follow the
     * order the posts arrive. A post that never comes fails inside accepted().
     */
    private static void assertEvents(String... events) throws InterruptedException {
        for (String event : events) {
            assertEquals(event, accepted().fields().get("event"));
        }
    }

    /**
     * The placeholder view is the first child of the dialog's content frame, and clicking it is
     * what yields code 202.
     */
    private static View placeholder(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rewardedVideoLogsLoadShowFirstClickAndReward() throws Exception {
        init();
        Calls calls = new Calls();
        channel.showRewardVideoAd(activity, "rv", "", calls);
        // Nothing has been loaded yet, so the show is refused with -1 alone.
        assertEquals("a show before its load fails", List.of(-1), calls.codes);

        calls = new Calls();
        channel.loadRewardVideoAd(activity, "rv", "", calls);
        channel.showRewardVideoAd(activity, "rv", "", calls);
        Dialog dialog = ShadowDialog.getLatestDialog();
        placeholder(dialog).performClick();
        placeholder(dialog).performClick();
        dialog.dismiss();
        idle();
        // Expected trace: 205 on load, 207 on show, and 202 for each of the two clicks. The
        // dismissal then gives 204 (reward, rewarded ads only) before 201 (close).
        assertEquals(List.of(205, 207, 202, 202, 204, 201), calls.codes);
        // This first post is read only for its type; its event is not checked.
        assertEquals("RewardedVideo", accepted().fields().get("type"));
        // The three posts after it must be 1, 3, 2, so the two clicks produce just one event 3.
        assertEvents("1", "3", "2");
        assertTrue(mediaCalls().contains("onAdReward"));

        channel.loadRewardVideoAd(activity, "rv", "", calls);
        channel.showRewardVideoAd(activity, "rv", "", calls);
        placeholder(ShadowDialog.getLatestDialog()).performClick();
        // A new load and show on the same placement logs event 3 again on its first click, so the
        // click count starts over with each show.
        assertEvents("4", "1", "3");
    }

    @Test
    public void closingAnInterstitialLogsEventTwo() throws Exception {
        init();
        Calls calls = new Calls();
        channel.loadInterstitialAd(activity, "it", "", calls);
        channel.showInterstitialAd(activity, "it", "", calls);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // There is no 204 here, since the dismiss listener adds the reward code only for rewarded
        // videos.
        assertEquals(List.of(205, 207, 201), calls.codes);
        assertEvents("4", "1", "2");
    }

    @Test
    public void anInfoStreamAdIsPlacedAtXYUntilClosed() throws Exception {
        init();
        Calls calls = new Calls();
        channel.loadInfoNativeAd(activity, "na", "", 300, 100, calls);
        channel.showInfoNativeAd(activity, "na", "", 300, 100, 10, 20, calls);
        assertEquals(List.of(205, 207, 203), calls.codes);
        assertEvents("4", "1", "2");
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // Margins come from x and y, and the size from the width and height passed to show.
        assertEquals(List.of(10, 20, 300, 100), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        channel.closeInfoStreamAd(activity);
        // Closing detaches the view from the content frame.
        assertNull(ad.getParent());
    }
}
