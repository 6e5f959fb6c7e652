/*
 * Base for the channel tests. Before each test it starts the shared log server, sets the lr.*
 * system properties, clears the QdSDK uid and builds a fresh activity; after each test it resets
 * the pay result to 1. Subclasses call init() when they need it, read posts through accepted(),
 * read media calls from the LrMediaApi log tag and record callbacks in Calls.
 */
package com.galtetec.channel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtetec.logserver.LogServer;
import com.galtetec.lrsmallsdk.inter.ILrCallback;
import com.galtetec.lrsmallsdk.sdk.QdSDK;
import com.galtetec.lrsmallsdk.small.SmallManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game's side for the tests: an activity, a ChannelApi, the settings and the log server. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own ChannelApi.
     */
    protected final ChannelApi channel = new ChannelApi();
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // start does nothing after its first call, so all tests share one server and its queue of
        // posts. A post one test leaves untaken is seen by the next.
        LogServer.start();
        System.setProperty("lr.app_id", "app1");
        System.setProperty("lr.app_secret", "secret1");
        System.setProperty("lr.channel", "channel1");
        // Every test starts before QdSDK init, as a new game does.
        SmallManager.getInstance().setUid(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void unpaid() {
        // Result 1 is what BuyTest treats as unpaid, so a paid result set by one test does not
        // carry into the next.
        QdSDK.getInstance().setPayResult(1);
    }

    protected Calls init() {
        Calls calls = new Calls();
        channel.init(activity, calls);
        return calls;
    }

    protected static void idle() {
        // Runs whatever is queued on the main looper, such as dialog listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next post that the log server accepted. */
    protected static LogServer.Post accepted() throws InterruptedException {
        // Waits up to five seconds because posts go out on HttpHelper's background thread.
        LogServer.Post post = LogServer.take(5000);
        assertNotNull("no post reached the log server", post);
        assertTrue("the log server refused the sign", post.signed());
        return post;
    }

    protected static List<String> mediaCalls() {
        List<String> calls = new ArrayList<>();
        // Each message logged under tag LrMediaApi is one media call, kept in the order logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LrMediaApi")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Records what a callback was given. */
    protected static class Calls implements ILrCallback {
        /**
         * codes and msgs are appended together, so equal indexes belong to the same callback.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<JSONObject> msgs = new ArrayList<>();

        @Override
        public void callback(int code, JSONObject msg) {
            codes.add(code);
            msgs.add(msg);
        }

        JSONObject last() {
            // Throws IndexOutOfBoundsException if no callback has arrived yet.
            return msgs.get(msgs.size() - 1);
        }
    }
}
