package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A video was made and published. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:vidsucmsgcontent", flag = 3)
public class VidSucMsgContent extends RawJsonMsgContent {
    public VidSucMsgContent(byte[] bytes) {
        super(bytes);
    }
}
