// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imhttp;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP for the IM: GET, form POST and file download, each on its own thread, ending in the
 * listener. A call returns false when the request could not be started.
 */
public class IMHttpHelper {
    private static final int TIMEOUT_MS = 15000;
    public static Application sApplication;

    public static void setApplication(Application app) {
        sApplication = app;
    }

    public static boolean easyGET(String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
        return start(url, "GET", params, null, listener);
    }

    public static boolean easyPOST(String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
        return start(url, "POST", params, null, listener);
    }

    public static boolean easyDownload(String url, Map<String, String> params, String filePath,
            IMHttpClient.CMHttpEventListener listener) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        return start(url, "GET", params, filePath, listener);
    }

    private static boolean start(String url, String method, Map<String, String> params, String filePath,
            final IMHttpClient.CMHttpEventListener listener) {
        if (url == null || url.isEmpty() || listener == null) {
            return false;
        }
        final IMHttpRequest request = new IMHttpRequest();
        request.mUrl = url;
        request.mMethod = method;
        request.mParams = params;
        request.mFilePath = filePath;
        request.mMonitorData.url = url;
        request.mMonitorData.method = method;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IMHttpResponse response = execute(request);
                if (response.mErrorCode == 0 && response.mResponseCode >= 200 && response.mResponseCode < 300) {
                    listener.onCMHttpEventSuccessed(request, response);
                } else {
                    listener.onCMHttpEventFailed(request, response);
                }
            }
        }, "IM_HTTP").start();
        return true;
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** Runs the request on the calling thread. */
    public static IMHttpResponse execute(IMHttpRequest request) {
        IMHttpResponse response = new IMHttpResponse();
        IMHttpRequest.CMHttpMonitorData data = request.mMonitorData;
        data.initTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            String query = encode(request.mParams);
            data.params = query;
            boolean post = "POST".equals(request.mMethod);
            String url = request.mUrl;
            if (!post && !query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.mMethod);
            data.connectTime = System.currentTimeMillis();
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            response.mResponseCode = conn.getResponseCode();
            data.rcode = response.mResponseCode;
            data.responseTime = System.currentTimeMillis();
            InputStream in = response.mResponseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            OutputStream out = request.mFilePath != null && response.mResponseCode < 400
                    ? new FileOutputStream(request.mFilePath) : new ByteArrayOutputStream();
            try {
                if (in != null) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        data.receiveLength += n;
                    }
                    in.close();
                }
            } finally {
                out.close();
            }
            if (out instanceof ByteArrayOutputStream) {
                response.mContent = ((ByteArrayOutputStream) out).toByteArray();
            } else {
                response.mResponseFilePath = request.mFilePath;
            }
        } catch (Exception e) {
            response.mErrorCode = -1;
            response.mErrorMsg = String.valueOf(e);
            data.ecode = -1;
            data.emsg = response.mErrorMsg;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            data.doneTime = System.currentTimeMillis();
            data.allDur = data.doneTime - data.initTime;
        }
        return response;
    }
}
