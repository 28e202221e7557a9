// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imcore;

import com.im.imlogic.IMMsg;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The IM SDK's callback interfaces and the listeners the app has registered for them.
 */
public class IMBridger {
    public static volatile IMModuleEventListener mEventListener;
    public static volatile IMReportListener mReportListener;
    public static volatile IMReceiveMessageListener mChatroomReceiveMessageListener;
    public static volatile IMReceiveMessageListener mGlobalReceiveMessageListener;
    public static volatile IMUploadLogFilterListener mUploadLogFilterListener;

    public static void setEventListener(IMModuleEventListener listener) {
        mEventListener = listener;
    }

    public static void setReportListener(IMReportListener listener) {
        mReportListener = listener;
    }

    public static void setChatroomReceiveMessageListener(IMReceiveMessageListener listener) {
        mChatroomReceiveMessageListener = listener;
    }

    public static void setGlobalReceiveMessageListener(IMReceiveMessageListener listener) {
        mGlobalReceiveMessageListener = listener;
    }

    public static void setUploadLogFilterListener(IMUploadLogFilterListener listener) {
        mUploadLogFilterListener = listener;
    }

    /** Result of a send, a room operation or an HTTP message: ecode 0 is success. */
    public interface IMSendMessageListener {
        void onIMSendMessageCallback(int ecode, String desc, IMMsg message, Object userData);
    }

    /** Incoming messages: the filter may drop one (true) before the handler gets it. */
    public interface IMReceiveMessageListener {
        boolean onIMReceiveMessageFilter(int cmdtype, int status, int subid, int cmdid, String fromId, String toId,
                String uuid, byte[] data, int tsmin, int tsmax, int duration, int messageId);

        int onIMReceiveMessageHandler(String toId, IMMsg message, int waiting, int size, int total, int pageIndex);
    }

    /** Sign-in events of the IM connection. */
    public interface IMModuleEventListener {
        void onIMAuthSucceed(String tm, String userId, long timeSpan);

        void onIMAuthFailed(int replyID, int errorCode, String errorMsg, boolean onAuth);

        void onIMTokenExpired(String token, String tm, String userId);

        /** The SDK needs a token for the user before it can sign in. */
        void onQueryIMToken();
    }

    /** Which files and folders go into a log upload the server asked for. */
    public interface IMUploadLogFilterListener {
        Map<String, String> onIMUploadLogFilterFile(String files);

        Map<String, String> onIMUploadLogFilterDirectory(String directories);
    }

    /** Connection and message statistics. */
    public interface IMReportListener {
        void onIMReportConnectState(IMReportConnState state);

        void onIMReportMessageState(Map<String, String> stat);
    }

    public interface IMQuerySessionListListener {
        void onIMQuerySessionListCallback(int code, int runNumber, int httpStatus, JSONObject jsonObject);
    }

    public interface IMQuerySessionMessageListener {
        void onIMQuerySessionMessageCallback(int code, int runNumber, int httpStatus, JSONObject jsonObject);
    }

    public interface IMQueryRemoteSessionListListener {
        void onIMQueryRemoteSessionListCallback(int code, int runNumber, int httpStatus, ArrayList<IMMsg> messages);
    }

    public interface IMQueryRemoteSessionMessageListener {
        void onIMQueryRemoteSessionListCallback(int code, int runNumber, int httpStatus, ArrayList<IMMsg> messages);
    }

    /** One report of how a connection went. */
    public static class IMReportConnState {
        public long timestamp;
        public int conntype;
        public int connstate;
        public int nettype;
        public int netchangecount;
        public long netchangedelay;
        public int netchangetype;
        public String host;
        public String dnsip;
        public int port;
        public long parse_delay;
        public long connect_delay;
        public long send_delay;
        public long recv_delay;
        public long full_delay;
        public int report_number;
        public String localDns;
        public int wifiStrengths;
        public int mobileStrengths;
    }
}
