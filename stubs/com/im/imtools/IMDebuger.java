// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imtools;

import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMMsg;

import org.json.JSONObject;

import java.net.InetAddress;

/**
 * Runs the network tests a debug message asks for (DNS lookup, HTTP request, ping) and hands the
 * results to the report listener. A debug message's body is JSON: {"cmd":"dns"|"http"|"ping",
 * "cmdid", "host" or "url", "count", "timeout", "report_url", "report_uid", "report_gid", "nfoc",
 * "shence"}.
 */
public class IMDebuger {
    public static volatile IMDebugReportListener mReportListener;

    /** Where and how a test's result is reported. */
    public static class IMDebugContext {
        public String mCmdID;
        public boolean mIsReportNfoc;
        public boolean mIsReportShence;
        public String mReportUrl;
        public String mReportUID;
        public String mReportGID;
    }

    public interface IMDebugReportListener {
        void onIMReportDnsResult(boolean packageError, IMDebugContext debugContext, String dnsModule, String dnsHost,
                String dnsErrorMessage, String[] dnsRecords, long dnsDuration);

        void onIMReportHttpRequest(boolean ignored, IMDebugContext debugContext, IMHttpRequest.CMHttpMonitorData monitorData);

        void onIMReportPingResult(boolean success, IMDebugContext debugContext, IMPingTest.CMPingContext pingContext);
    }

    /** Starts the test msg asks for on its own thread; a malformed message is only logged. */
    public static void handle(IMMsg msg) {
        final JSONObject cmd;
        try {
            cmd = new JSONObject(msg.getMsgContent());
        } catch (Exception e) {
            IMCore.writeLogContent(true, "IM_DEBUG_BAD_COMMAND " + e);
            return;
        }
        final IMDebugContext context = new IMDebugContext();
        context.mCmdID = cmd.optString("cmdid");
        context.mIsReportNfoc = cmd.optBoolean("nfoc");
        context.mIsReportShence = cmd.optBoolean("shence");
        context.mReportUrl = cmd.optString("report_url", null);
        context.mReportUID = cmd.optString("report_uid", null);
        context.mReportGID = cmd.optString("report_gid", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(cmd, context);
            }
        }, "IM_DEBUG").start();
    }

    private static void runCommand(JSONObject cmd, final IMDebugContext context) {
        final IMDebugReportListener listener = mReportListener;
        if (listener == null) {
            return;
        }
        String type = cmd.optString("cmd");
        if ("dns".equals(type)) {
            String host = cmd.optString("host");
            long start = System.currentTimeMillis();
            try {
                InetAddress[] all = InetAddress.getAllByName(host);
                String[] records = new String[all.length];
                for (int i = 0; i < all.length; i++) {
                    records[i] = all[i].getHostAddress();
                }
                listener.onIMReportDnsResult(false, context, "system", host, null, records,
                        System.currentTimeMillis() - start);
            } catch (Exception e) {
                listener.onIMReportDnsResult(false, context, "system", host, String.valueOf(e), new String[0],
                        System.currentTimeMillis() - start);
            }
        } else if ("http".equals(type)) {
            IMHttpHelper.easyGET(cmd.optString("url"), null, new IMHttpClient.CMHttpEventListener() {
                @Override
                public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                    listener.onIMReportHttpRequest(false, context, request.mMonitorData);
                }

                @Override
                public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                    listener.onIMReportHttpRequest(false, context, request.mMonitorData);
                }
            });
        } else if ("ping".equals(type)) {
            IMPingTest.CMPingContext ping = IMPingTest.ping(cmd.optString("host"), cmd.optInt("count", 4),
                    cmd.optInt("timeout", 1000));
            listener.onIMReportPingResult(ping.ecode == 0 && ping.received > 0, context, ping);
        } else {
            IMCore.writeLogContent(true, "IM_DEBUG_UNKNOWN_COMMAND " + type);
        }
    }
}
