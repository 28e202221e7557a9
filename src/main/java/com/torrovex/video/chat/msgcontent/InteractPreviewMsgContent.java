package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A guest call is being previewed in the room. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:interactpreviewmsgcontent", flag = 3)
public class InteractPreviewMsgContent extends RawJsonMsgContent {
    public InteractPreviewMsgContent(byte[] bytes) {
        super(bytes);
    }
}
