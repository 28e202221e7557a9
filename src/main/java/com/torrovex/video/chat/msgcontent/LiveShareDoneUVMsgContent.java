package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * How many viewers came through shares of the live room. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:livesharedoneuvmsgcontent", flag = 3)
public class LiveShareDoneUVMsgContent extends RawJsonMsgContent {
    public LiveShareDoneUVMsgContent(byte[] bytes) {
        super(bytes);
    }
}
