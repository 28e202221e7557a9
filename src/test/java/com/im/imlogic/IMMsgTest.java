package com.im.imlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The private messages of a one-to-one chat as the IM builds them to send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMMsgTest {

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
