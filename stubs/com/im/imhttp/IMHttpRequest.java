// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imhttp;

import java.util.Map;

/**
 * One HTTP request of the IM: URL, method, parameters, where a download goes, and how long each
 * step took.
 */
public class IMHttpRequest {
    public String mUrl;
    public String mMethod;
    public Map<String, String> mParams;
    public String mFilePath;
    public CMHttpMonitorData mMonitorData = new CMHttpMonitorData();

    /** Timings and results of a request, for debug reports. */
    public static class CMHttpMonitorData {
        public String url;
        public String method;
        public String params;
        public String ip;
        public int ecode;
        public String emsg;
        public int rcode;
        public String rmsg;
        public long contentLength;
        public long receiveLength;
        public long dataCRC32;
        public long initTime;
        public long parseTime;
        public long parseDur;
        public long connectTime;
        public long connectDur;
        public long requestTime;
        public long requestDur;
        public long responseTime;
        public long responseDur;
        public long dataTime;
        public long dataDur;
        public long doneTime;
        public long allDur;
        public CMProxySetting mProxySetting = new CMProxySetting();

        /** The URL without its query. */
        public String getFullUrlNoParams() {
            if (url == null) {
                return null;
            }
            int q = url.indexOf('?');
            return q < 0 ? url : url.substring(0, q);
        }
    }

    /** The device's proxy and VPN state during a request. */
    public static class CMProxySetting {
        public int mVPNState;
        public String mHttpHost;
        public int mHttpPort;
        public String mHttpsHost;
        public int mHttpsPort;
    }
}
