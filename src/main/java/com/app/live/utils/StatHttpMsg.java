/*
 * An HttpMsg that records the timing and stage of a request and reports its outcome while relaying
 * transport events. setCallback stores the caller's callback in callback2 and installs the
 * internal httpListener as the real callback. httpListener stamps times, updates stage, calls
 * reportResult and reportRetry, forwards each event to callback2 and tells SessionManager's
 * listener whether the host worked. reportResult sends the timing set to one or both config
 * loggers depending on reportEnabled and reportV2Enabled. setCallback has to run before events
 * arrive, since callback2 is used without a null check.
 */
package com.app.live.utils;

import android.text.TextUtils;

import app.api.SessionManager;
import app.core.SessionUtil;
import app.context.AppState;
import app.config.ChatWindowHost;

import com.app.common.http.HttpMsg;
import com.app.common.http.RespErrCodeException;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class StatHttpMsg extends HttpMsg {
    /**
     * Not set by the constructor, so the second upload path in reportResult stays off until a
     * caller enables it.
     */
    public boolean reportV2Enabled = false;
    public boolean reportEnabled = false;
    public boolean retryEnabled = false;

    public long startTime;      //发起请求时间
    public long connectStartTime;
    public long connectEndTime;//连接开始和结束
    public long sendStartTime;
    public long sendEndTime;//发送开始和结束
    public long responseStartTime;//响应开始
    public long requestEndTime;//请求结束
    public long responseEndTime;//数据发送结束
    public long responseSize;    //响应大小
    /**
     * Last phase reached: 1 on connect start, 3 on send start, 4 on retry and 2 on completion; it
     * is reported with every result.
     */
    public int stage;

    public HttpMsgCallback httpListener = new HttpMsgCallback() {

        // Becomes true once a progress event reports a positive total; from then on success and
        // failure also send a retry report.
        public boolean hasProgress = false;

        @Override
        public void onStart() {
            responseStartTime = System.currentTimeMillis();
            callback2.onStart();
        }

        @Override
        public void onPrepareStart() {

        }

        @Override
        public void onPrepareEnd() {

        }

        @Override
        public void onSendEnd() {
            sendEndTime = System.currentTimeMillis();
        }

        @Override
        public void onRetry() {
            // requestEndTime marks the start of the responseEndTime - requestEndTime span that
            // reportResult sends.
            requestEndTime = System.currentTimeMillis();
            stage = 4;
            callback2.onRetry();
        }

        @Override
        public void onSendError(java.lang.Exception error) {
            callback2.onSendError(error);
        }

        @Override
        public void onCancel() {
            callback2.onCancel();
        }

        @Override
        public void onBinaryResponse(int type, java.util.HashMap<String, String> headers, int length, byte[] data, int statusCode) {
            responseEndTime = System.currentTimeMillis();
            responseSize = length;
            // A binary body is not passed on, so reportResult gets "" and gdelay stays 0.
            reportResult(true, null, "", statusCode);
            callback2.onBinaryResponse(type, headers, length, data, statusCode);

            if (hasProgress) {
                reportRetry(true, 0, "");
            }

            SessionUtil listener = SessionManager.INSTANCE.listener;
            if (listener != null) {
                listener.notifyHostCheck(url, true);
            }
        }

        @Override
        public void onTextResponse(int type, java.util.HashMap<String, String> headers, int length, String data, int statusCode) {
            responseEndTime = System.currentTimeMillis();
            responseSize = length;
            // The text body is passed so reportResult can read a "gdelay" value when it is JSON.
            reportResult(true, null, data, statusCode);
            callback2.onTextResponse(type, headers, length, data, statusCode);
            if (hasProgress) {
                reportRetry(true, 0, "");
            }

            SessionUtil listener = SessionManager.INSTANCE.listener;
            if (listener != null) {
                listener.notifyHostCheck(url, true);
            }
        }

        @Override
        public void onStreamResponse(int type, HashMap<String, String> headers, int length, InputStream data, int statusCode) {
            // Stream responses skip timing and the result report; only the retry report and host
            // check happen.
            callback2.onStreamResponse(type, headers, length, data, statusCode);
            if (hasProgress) {
                reportRetry(true, 0, "");
            }

            SessionUtil listener = SessionManager.INSTANCE.listener;
            if (listener != null) {
                listener.notifyHostCheck(url, true);
            }
        }

        @Override
        public void onError(java.lang.Exception error) {
            reportResult(false, error, "", 1);
            // Retry code: a null error gives 1021, a RespErrCodeException gives its own code, an
            // UnknownHostException gives 2014, anything else 1021.
            if (hasProgress)
                reportRetry(false, error == null ? 1021 : (error instanceof RespErrCodeException) ? ((RespErrCodeException) error).getErrCode() : (error instanceof UnknownHostException ? 2014 : 1021), error == null ? "" : error.toString());
            callback2.onError(error);

            SessionUtil listener = SessionManager.INSTANCE.listener;
            if (listener != null) {
                listener.notifyHostCheck(url, false);
            }

        }

        @Override
        public void onComplete() {
            // Completion resets every timestamp except the connect times to now and zeroes
            // responseSize, so a report made after this measures from completion.
            resetTimes();
            stage = 2;
            callback2.onComplete();
        }

        @Override
        public void onConnectEnd() {
            connectEndTime = System.currentTimeMillis();
        }

        @Override
        public void onSendStart() {
            stage = 3;
            sendStartTime = System.currentTimeMillis();
        }

        @Override
        public void onFailure(java.lang.Exception error) {
            // A null error is replaced by a "timeout" exception for the report, with retryError 2
            // and retry code 124; callback2 still gets the original value.
            reportResult(false, error != null ? error : new Exception("timeout"), "", 2);
            if (hasProgress)
                reportRetry(false, 124, "timeout");

            callback2.onFailure(error);

            SessionUtil listener = SessionManager.INSTANCE.listener;
            if (listener != null) {
                listener.notifyHostCheck(url, false);
            }
        }

        @Override
        public void onConnectStart() {
            connectStartTime = System.currentTimeMillis();
            stage = 1;
        }

        @Override
        public void onProgress(int current, int total) {
            callback2.onProgress(current, total);
            // A total of 0 or less leaves hasProgress unchanged.
            if(total > 0){
                hasProgress = true;
            }
        }
    };

    public HttpMsgCallback callback2;

    @Override
    public void setCallback(HttpMsgCallback cb) {
        callback2 = cb;
        callback = httpListener;
    }

    /**
     * The six request timestamps share one instant, so spans are 0 until events update them;
     * connect times are left as they were.
     */
    public final void resetTimes() {
        startTime = responseStartTime = requestEndTime = responseEndTime = sendEndTime = sendStartTime = System.currentTimeMillis();
        responseSize = 0;
    }

    /**
     * statRpt turns on the first report path and retryRpt turns on retry events; httpListener is
     * installed at once so events are caught even before setCallback.
     */
    public StatHttpMsg(String url, boolean statRpt, boolean retryRpt) {
        super(url);
        reportEnabled = statRpt;
        retryEnabled = retryRpt;
        callback = httpListener;
        resetTimes();
    }

    /**
     * Sends the event with success, error_code and error_text as strings, for example "false",
     * "124", "timeout".
     */
    public final void reportRetry(boolean success, int error_code, String error_text) {
        if (!retryEnabled) {
            return;
        }
        HashMap<String, String> paras = new HashMap<>();
            paras.put("success", "" + success);
            paras.put("error_code", "" + error_code);
            paras.put("error_text", error_text);
        ((ChatWindowHost) AppState.config).trackEvent("kewl_http_retry_report", paras, false, true, false);
    }

    public class DecryptException extends RuntimeException {
        public DecryptException(String msg) {
            super(msg);
        }
    }

    /**
     * gdelay comes from optInt, so a missing key or a parse error leaves 0. Example: start 1000,
     * responseStart 1150, responseEnd 1400, requestEnd 1000 gives a total of 400, time to first
     * response 150 and a response span of 400. Null group or encoding is sent as "".
     */
    public void reportResult(boolean success, Exception err, String result, int retryError) {
        long gdelay = 0;
        if (reportEnabled) {
            if (success && !TextUtils.isEmpty(result)) {
                try {
                    gdelay = new JSONObject(result).optInt("gdelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((ChatWindowHost) AppState.config).logErrorDetail(url, success, startTime, responseEndTime, responseEndTime - requestEndTime,  responseSize, responseEndTime - startTime, responseStartTime - startTime, err, msgId, retryCount, TextUtils.isEmpty(group) ? "" : group, TextUtils.isEmpty(encoding) ? "" : encoding, stage, connectEndTime - connectStartTime, sendEndTime - sendStartTime, gdelay, retryError);
        }
        // Parses gdelay again on its own, so when both flags are set the two reports carry the
        // same values.
        if (reportV2Enabled) {
            if (success && !TextUtils.isEmpty(result)) {
                try {
                    gdelay = new JSONObject(result).optInt("gdelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((ChatWindowHost) AppState.config).uploadErrorDetail(url, success, startTime, responseEndTime, responseEndTime - requestEndTime, responseSize, responseEndTime - startTime, responseStartTime - startTime, err, msgId, retryCount, TextUtils.isEmpty(group) ? "" : group, TextUtils.isEmpty(encoding) ? "" : encoding, stage, connectEndTime - connectStartTime, sendEndTime - sendStartTime, gdelay, retryError);
        }
    }
}
