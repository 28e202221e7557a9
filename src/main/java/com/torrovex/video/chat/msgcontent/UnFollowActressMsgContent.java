package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * A viewer stopped following the host. The app reads only the type; the payload is kept as it came.
 */
@MessageTag(value = "app:unfollowactressmsgcontent", flag = 3)
public class UnFollowActressMsgContent extends RawJsonMsgContent {
    public UnFollowActressMsgContent(byte[] bytes) {
        super(bytes);
    }
}
