package com.im.imlogic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The private messages of a one-to-one chat as the IM builds them to send and reads them back
 * from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMMsgTest {

    @Test
    public void aReceivedImageKeepsItsThumbnailAndOriginalApart() throws Exception {
        JSONObject json = new JSONObject()
                .put("type", IMMsg.IM_CMDTYPE_PRIVATE).put("subType", IMMsg.IM_SUBTYPE_IMAGE)
                .put("from", "u1").put("to", "u2").put("msgId", 7L)
                .put("content", "hello").put("extend1", "RC:ImgMsg")
                .put("extend5", "thumb.jpg").put("extend6", "origin.jpg");

        IMMsg msg = IMMsg.fromJsonObject(json);

        assertTrue(msg.isPrivateMessage());
        assertTrue(msg.isImageContent());
        assertEquals("hello", msg.getMsgContent());
        assertEquals("RC:ImgMsg", msg.getMsgType());
        assertArrayEquals("thumb.jpg".getBytes(StandardCharsets.UTF_8), msg.extend5);
        assertArrayEquals("origin.jpg".getBytes(StandardCharsets.UTF_8), msg.extend6);
    }

    @Test
    public void aPrivateMessageNeedsReceiverTypeAndContent() {
        IMMsg text = IMMsg.buildTextPrivateMessage("u2", "RC:TxtMsg", "hi", "push", "digest", "b1", null, null, null);
        assertEquals(IMMsg.IM_CMDTYPE_PRIVATE, text.cmdType);
        assertEquals(IMMsg.IM_SUBTYPE_TEXT, text.subType);
        assertEquals("u2", text.toID);
        assertEquals("hi", text.getMsgContent());

        assertNull(IMMsg.buildTextPrivateMessage("", "RC:TxtMsg", "hi", null, null, null, null, null, null));
        assertNull(IMMsg.buildTextPrivateMessage("u2", "", "hi", null, null, null, null, null, null));
        assertNull(IMMsg.buildTextPrivateMessage("u2", "RC:TxtMsg", "", null, null, null, null, null, null));
        assertNull(IMMsg.buildPrivateMessage(4, "u2", "RC:TxtMsg", "hi", null, null, null, null, null, null));
    }
}
