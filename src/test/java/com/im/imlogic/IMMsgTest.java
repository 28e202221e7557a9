package com.im.imlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.live.immsgmodel.JoinChatroomMsgContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.im.bridge.IMChatManager;
import app.im.bridge.MessageRegistry;
import io.rong.imlib.model.Message;

/**
 * The private messages of a one-to-one chat as the IM builds them to send, and a room's join notice as the app
 * receives it.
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

    /**
     * A viewer's join notice, in the form the join message writes, comes through the app's receive handler with the
     * viewer's story ring.
     */
    @Test
    public void aJoinNoticeKeepsTheViewersStoryRing() throws Exception {
        MessageRegistry.getInstance().initialize(null);
        List<Message> got = new ArrayList<>();
        IMChatManager.getInstance().addEventListener((type, message) -> got.add(message));
        JoinChatroomMsgContent join = new JoinChatroomMsgContent("Ann", "", "u3", "0", 2, 0, 0);
        join.setShowStoryRing(1);
        IMMsg notice = IMMsg.fromJsonObject(new JSONObject().put("type", 20).put("subType", 80).put("from", "1")
                .put("to", "v1").put("msgId", 7).put("content", new String(join.encode(), "UTF-8"))
                .put("extend1", "app:joinchatroommsgcontent"));
        IMChatManager.getInstance().onIMReceiveMessageHandler("u1", notice, 0, 0, 0, 0);
        assertEquals("the received join keeps the viewer's story ring", 1,
                ((JoinChatroomMsgContent) got.get(0).getContent()).getShowStoryRing());
    }
}
