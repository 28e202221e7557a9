package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A guest joined the call in the room. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:interactsuccessmsgcontent", flag = 3)
public class InteractSuccessMsgContent extends RawJsonMsgContent {
    public InteractSuccessMsgContent(byte[] bytes) {
        super(bytes);
    }
}
