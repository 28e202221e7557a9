package com.live.imutil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Holds the send interface IMManager implements; callers name it IMManager.Sender (a class cannot
 * implement an interface nested in itself).
 */
public interface IMSender {

    /** Sends a message's content to a conversation. */
    interface Sender {
        void send(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                String pushData, IMManager.SendCallback callback);
    }
}
