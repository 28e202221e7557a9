package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A guest call in the room ended. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:interactendmsgcontent", flag = 3)
public class InteractEndMsgContent extends RawJsonMsgContent {
    public InteractEndMsgContent(byte[] bytes) {
        super(bytes);
    }
}
