package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A constellation event in the room. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:constelevent", flag = 3)
public class ConstelEventMsgContent extends RawJsonMsgContent {
    public ConstelEventMsgContent(byte[] bytes) {
        super(bytes);
    }
}
