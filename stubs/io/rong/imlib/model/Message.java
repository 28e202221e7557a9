// Stand-in for the IM client SDK (io.rong.*), which no registry serves. Own code, written from the
// app's callers.
package io.rong.imlib.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One message: its content, the conversation it belongs to, who sent it, which way it went and
 * when. Each message gets a local id, unique in this process, when it is made.
 */
public class Message {

    /**
     * Which way a message went.
     */
    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int messageId = nextId.getAndIncrement();
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;
    private String senderUserId;
    private MessageDirection messageDirection;
    private String objectName;
    private long sentTime;
    private long receivedTime;
    private long serverMsgId;
    private long serverSequence;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public MessageContent getContent() {
        return content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * The server's id of the message, or null before the server gave one.
     */
    public String getUId() {
        return serverMsgId != 0 ? String.valueOf(serverMsgId) : null;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    /**
     * The content's type tag.
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /**
     * The id the app's own IM server gave the message.
     */
    public void setCMIMServerMsgID(long serverMsgId) {
        this.serverMsgId = serverMsgId;
    }

    /**
     * The sequence number the app's own IM server gave the message.
     */
    public void setCMIMServerSequence(long serverSequence) {
        this.serverSequence = serverSequence;
    }

    @Override
    public String toString() {
        return "Message{id=" + messageId + ", uid=" + getUId() + ", type=" + conversationType
                + ", target=" + targetId + ", sender=" + senderUserId + ", direction=" + messageDirection
                + ", objectName=" + objectName + ", sent=" + sentTime + ", received=" + receivedTime
                + ", sequence=" + serverSequence + ", content=" + content + "}";
    }
}
