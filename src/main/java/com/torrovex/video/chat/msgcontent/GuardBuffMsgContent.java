package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A guard buff took effect in the room. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:guardbuffmsgcontent", flag = 3)
public class GuardBuffMsgContent extends RawJsonMsgContent {
    public GuardBuffMsgContent(byte[] bytes) {
        super(bytes);
    }
}
