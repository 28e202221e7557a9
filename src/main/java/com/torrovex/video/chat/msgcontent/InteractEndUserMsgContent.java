package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A guest left the call in the room. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:interactendusermsgcontent", flag = 3)
public class InteractEndUserMsgContent extends RawJsonMsgContent {
    public InteractEndUserMsgContent(byte[] bytes) {
        super(bytes);
    }
}
