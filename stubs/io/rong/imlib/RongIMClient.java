// Stand-in for the IM client SDK (io.rong.*), which no registry serves. Own code, written from the
// app's callers.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the IM client. The app sends and receives its letters, group and room messages
 * through its own IM layer and uses this client for start-up, the content type registry, the
 * connection state it reports in statistics, and the shared callback types. It never opens a
 * connection to the vendor's servers.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** Content classes by their MessageTag value. */
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    private static String naviServer;
    private static String fileServer;
    private static Context appContext;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the navigation and file server names. Nothing here contacts them.
     */
    public static void setServerInfo(String naviServer, String fileServer) {
        RongIMClient.naviServer = naviServer;
        RongIMClient.fileServer = fileServer;
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Registers a content class under its MessageTag value; a later class with the same value
     * replaces the earlier one.
     *
     * @throws IllegalArgumentException when the class carries no MessageTag
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    /**
     * Always DISCONNECTED: this client has no connect call and opens no connection.
     */
    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /**
     * Receives messages; returns true when the message was handled.
     */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /**
     * Connection states of the client.
     */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }
    }

    /**
     * Failure codes reported to send callbacks, each with a number and a short text.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_MSG_SEND_FAIL(1, "message send failed"),
        RC_MSG_BLOCKED_SENSITIVE_WORD(2, "message blocked for a sensitive word");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
