/*
 * Checks what ChannelApi.postEvent sends to the log server: the path, the event field and the
 * value wrapped as JSON text. It also checks that nothing is sent before init and how
 * LogModel.getSign builds the sign.
 */
package com.galtetec.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galtetec.logserver.LogServer;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class EventTest extends GameHost {

    @Test
    public void anEventIsPostedSignedWithItsValueAsText() throws Exception {
        init();
        channel.postEvent(activity, "level_up", "10");
        LogServer.Post post = accepted();
        assertEquals("/log/common", post.path());
        assertEquals("level_up", post.fields().get("event"));
        assertEquals("{\"value\":\"10\"}", post.fields().get("text"));

        channel.postEvent(activity, "start", "");
        // An empty value leaves the text field out entirely.
        assertFalse(accepted().fields().containsKey("text"));
    }

    @Test
    public void nothingIsPostedBeforeInit() throws Exception {
        channel.postEvent(activity, "level_up", "10");
        // take waits up to one second and gives null when nothing arrives.
        assertNull(LogServer.take(1000));
    }

    @Test
    public void theSignIsTheMd5OfTheSortedFieldsAndTheSecret() throws Exception {
        init();
        // Worked example: fields b=2 and a="1" sort to a=1&b=2, and the secret1 set by GameHost is
        // appended with no separator. A number and a string give the same text.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2secret1".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), LogModel.getSign(Map.of("b", 2, "a", "1")));
    }
}
