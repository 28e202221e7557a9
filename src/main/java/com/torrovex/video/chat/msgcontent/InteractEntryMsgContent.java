package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * The guest call entry of the room was opened or closed. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:interactentrymsgcontent", flag = 3)
public class InteractEntryMsgContent extends RawJsonMsgContent {
    public InteractEntryMsgContent(byte[] bytes) {
        super(bytes);
    }
}
