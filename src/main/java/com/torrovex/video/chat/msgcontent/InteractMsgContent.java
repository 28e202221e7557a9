package com.torrovex.video.chat.msgcontent;

import io.rong.imlib.MessageTag;

/**
 * The older form of the guest call invitation, still posted for call type 1: the same fields as
 * Interact2MsgContent with that call type.
 */
@MessageTag(value = "app:interactmsgcontent", flag = 3)
public class InteractMsgContent extends Interact2MsgContent {

    public InteractMsgContent(String roomId, int roomType, String hostUserId, String hostNickName, String hostHeadURL,
                              String guestUserId, int guestAgreed) {
        super(roomId, roomType, 1, hostUserId, hostNickName, hostHeadURL, guestUserId, guestAgreed);
    }

    public InteractMsgContent(byte[] data) {
        super(data);
    }
}
